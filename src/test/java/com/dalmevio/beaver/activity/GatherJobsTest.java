/*
 * Drives the app under Robolectric through the gather and publish screens that a tile on the main
 * screen's fifth tab opens after logging in as zhangwei. hub() does the login and the tile tap and
 * returns the screen that opens. Each test then moves from screen to screen with AppDriver's
 * follow, nextStarted and open, and uses waitFor until the expected texts appear. The small
 * helpers climb the view tree from a matched text to the view that takes the click: the list row,
 * the clickable ancestor or the row holding an id. back() hands a result back to the caller, and
 * the tests read or change stub server state through Servers.backend and Servers.xmpp.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.AppDriver;
import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.GatherPublishEntity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.GatherRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

/** 采房/发房 jobs, each from the Tools tab's tile after a login. */
@RunWith(EallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GatherJobsTest {

    /** Logs in, opens the Tools tab and taps the 采房/发房 tile. */
    private static Activity hub() throws Exception {
        // setCurrentTab(4) is zero-based, so it selects the fifth tab of the tab host.
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The grid is searched only after its tile label is shown, because find would return null
        // before the tab's content is laid out.
        waitFor(() -> texts(main).contains("采房/发房"));
        GridView grid = (GridView) find(main.getWindow().getDecorView(), "采房/发房", GridView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Tiles are matched by the drawable id kept in their tag rather than by label, so
            // every child must carry an Integer tag. The loop does not break, so every tile with
            // that tag gets clicked.
            if ((Integer) grid.getChildAt(i).getTag() == R.drawable.gather_send) {
                // Passes i as both the position and the row id, which is the pair the grid's item
                // listener receives.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // The screen the tile click started becomes the hub that every test starts from.
        return follow(main);
    }

    /** The ancestor of the shown text view with this text that is of the given class. */
    static View find(View root, String text, Class<?> of) {
        // AppDriver.find gives the view that shows the text, or null, in which case the loop is
        // skipped and null is returned.
        View v = AppDriver.find(root, text);
        // Walks up parent by parent, so the result is the nearest ancestor of that class, for
        // example the GridView around a tile label.
        while (v != null && !of.isInstance(v)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the list row that shows the text. */
    static void row(Activity a, String text) {
        View cell = shown(a.getWindow().getDecorView(), text);
        // Climbs until the view's parent is the list itself. The loop stops at the row view, which
        // is the view getPositionForView and performItemClick need, rather than at an inner
        // TextView.
        while (!(cell.getParent() instanceof AbsListView)) {
            cell = (View) cell.getParent();
        }
        AbsListView list = (AbsListView) cell.getParent();
        int position = list.getPositionForView(cell);
        // performItemClick calls the list's item click listener with the adapter's own id for that
        // position, as a real tap on the row would.
        list.performItemClick(cell, position, list.getItemIdAtPosition(position));
    }

    /** The nearest ancestor of the view (a list row) that holds a view with this id. */
    static View holding(View v, int id) {
        // findViewById searches the whole subtree, so the first ancestor that finds the id is the
        // smallest one holding it, for example the row around a title that also holds
        // R.id.iv_status.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Waits until the text is on screen and then looks it up again, because the waiting lambda
     * cannot hand back the view it found.
     */
    static View shown(View root, String text) {
        waitFor(() -> AppDriver.find(root, text) != null);
        return AppDriver.find(root, text);
    }

    /** Taps the shown view with the text. */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown view with the text in the latest dialog. */
    static void tapInDialog(String text) {
        // Waits for a dialog that is actually showing, because the latest dialog is null, or not
        // yet shown, right after the tap that opens it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View v = shown(root, text);
        // Climbs from the text view to its first clickable ancestor, so a label inside a clickable
        // row or button still triggers that view's click. A clickable text view is clicked
        // directly.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void gatheredHousesListedByTypeOpenedBookmarkedAndRecorded() throws Exception {
        Activity hub = hub();
        waitFor(() -> texts(hub).contains("陆家嘴花园 南北通透两房"));
        // After the switch to 租房, waiting for a second rental title confirms that the list has
        // been reloaded under that filter.
        tap(hub, "租房");
        waitFor(() -> texts(hub).contains("徐家汇公寓 一室整租"));
        row(hub, "陆家嘴花园 南北通透两房");
        Activity detail = follow(hub);
        waitFor(() -> texts(detail).contains("业主自售，随时看房"));
        // The detail of this house must show its warning_title block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.warning_title).getVisibility());
        // 查看 opens a further screen, and the test expects it to list 陆家嘴花园 3室2厅.
        tap(detail, "查看");
        Activity same = follow(detail);
        waitFor(() -> texts(same).contains("陆家嘴花园 3室2厅"));
        // The test expects menu item 102 to make the tvbookmarked marker visible; the house is
        // checked under the 收藏 filter later in this test.
        shadowOf(detail).clickMenuItem(102);
        waitFor(() -> detail.findViewById(R.id.tvbookmarked).getVisibility() == View.VISIBLE);
        shadowOf(detail).clickMenuItem(100);
        // nextStarted only reads the launched intent and does not run the record screen, so only
        // its target class and extras are checked.
        Intent record = nextStarted(detail);
        assertEquals(AddFirstStepActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("gather", record.getStringExtra("from"));
        assertEquals("G5001", record.getStringExtra("relate_house_id"));
        // The hub is still alive under the detail screens, so its filters can be tapped again.
        tap(hub, "售房");
        row(hub, "汤臣豪园 精装三房");
        Activity unique = follow(hub);
        waitFor(() -> texts(unique).contains("满五唯一"));
        // isShown is false when the view or any ancestor is hidden, so the look control must not
        // be visible for this sale house.
        assertFalse(unique.findViewById(R.id.look).isShown());
        // Under 收藏 the list must contain the house bookmarked above and not the sale house, which
        // was only opened.
        tap(hub, "收藏");
        waitFor(() -> texts(hub).contains("陆家嘴花园 南北通透两房"));
        assertFalse(texts(hub).contains("汤臣豪园 精装三房"));
    }

    /** Finishes a screen opened for a result and hands its result back, as the system would. */
    static void back(Activity screen, Intent started, Activity to) {
        // Waits for the screen to finish and then delivers its result code and intent to the
        // caller through receiveResult, because Robolectric does not route results back on its
        // own. started must be the intent the caller launched.
        waitFor(screen::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void subscriptionSavedListedAndOpened() throws Exception {
        Activity hub = hub();
        // The 订阅 filter must already list the subscription 浦东两房 before a new one is added.
        tap(hub, "订阅");
        waitFor(() -> texts(hub).contains("浦东两房"));
        tap(hub, "订阅条件");
        Intent add = nextStarted(hub);
        // The add intent is opened by hand, so the same intent can later be passed to back() to
        // return the result to the hub.
        Activity edit = open(add);
        ((EditText) edit.findViewById(R.id.et_title)).setText("徐汇租房");
        ((RadioButton) edit.findViewById(R.id.radio_rent)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // The hub only shows the new subscription once it receives the edit screen's result.
        back(edit, add, hub);
        waitFor(() -> texts(hub).contains("徐汇租房"));
        tap(hub, "浦东两房");
        Activity list = follow(hub);
        waitFor(() -> texts(list).contains("陆家嘴花园 南北通透两房"));
        // The subscription's list must contain the pudong rental and not 汤臣豪园 精装三房.
        assertFalse(texts(list).contains("汤臣豪园 精装三房"));
        // holding climbs from the subscription title to its row, which holds the count badge.
        // After the subscription has been opened, that badge must be empty.
        View opened = holding(shown(hub.getWindow().getDecorView(), "浦东两房"), R.id.home_special_lv_item_num);
        assertEquals("", ((TextView) opened.findViewById(R.id.home_special_lv_item_num)).getText().toString());
    }

    @Test
    public void housePublishedToAPortalShownInTheRecordsRefreshedAndDeleted() throws Exception {
        Activity hub = hub();
        row(hub, "汤臣豪园 精装三房");
        Activity detail = follow(hub);
        waitFor(() -> texts(detail).contains("满五唯一"));
        // Menu item 101 opens a dialog, and choosing 售房 in it starts the publish form.
        shadowOf(detail).clickMenuItem(101);
        tapInDialog("售房");
        Activity form = follow(detail);
        waitFor(() -> texts(form).contains("汤臣豪园 精装三房"));
        // The form is submitted, a portal screen listing 安居客 follows, and a second submit there
        // publishes the house.
        shadowOf(form).clickMenuItem(R.id.menu_submit);
        Activity ports = follow(form);
        waitFor(() -> texts(ports).contains("安居客"));
        shadowOf(ports).clickMenuItem(R.id.menu_submit);
        Activity done = follow(ports);
        tap(done, "发布记录");
        Activity records = follow(done);
        View row = holding(shown(records.getWindow().getDecorView(), "汤臣豪园 精装三房"), R.id.iv_status);
        assertTrue(texts(records).contains("安居客"));
        // Climbs from the title to its ListView, so that status() can read the adapter's entity.
        ListView list = (ListView) find(row, "汤臣豪园 精装三房", ListView.class);
        row.findViewById(R.id.iv_status).performClick();
        // Right after the tap the entity still reads 0. The next wait expects 1, so the change
        // shows up only after the app has handled the tap.
        assertEquals("0", status(list));
        waitFor(() -> "1".equals(status(list)));
        row(records, "汤臣豪园 精装三房");
        ConnectivityManager net = (ConnectivityManager) records.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // The active network is set to null while the page opens and is restored at once, so the
        // load path is checked on the manual refresh that follows.
        shadowOf(net).setActiveNetworkInfo(null);
        Activity page = follow(records);
        shadowOf(net).setActiveNetworkInfo(online);
        ((ViewOutDetailActivity) page).onRefreshStarted(null);
        // With the network back, onRefreshStarted must load exactly the url extra the page was
        // started with into its WebView.
        assertEquals(page.getIntent().getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        shadowOf(page).clickMenuItem(R.id.menu_delete);
        tapInDialog("确定");
        waitFor(page::isFinishing);
        // A pause and resume of the records screen stands in for coming back from the finished
        // page, so its list is reloaded and now shows the empty text.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(records);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        waitFor(() -> texts(records).contains("暂无已发布房源"));
    }

    @Test
    public void portalAccountAuthorizedWithItsCaptchaAndDeleted() throws Exception {
        Activity hub = hub();
        shadowOf(hub).clickMenuItem(R.id.menu_send_port);
        Activity ports = follow(hub);
        waitFor(() -> texts(ports).contains("安居客"));
        // menu_add opens the add screen, and tapping 搜房网 starts the authorization screen for a
        // result.
        shadowOf(ports).clickMenuItem(R.id.menu_add);
        Activity add = follow(ports);
        row(add, "搜房网");
        Intent started = nextStarted(add);
        Activity auth = open(started);
        ((EditText) auth.findViewById(R.id.et_username)).setText("zhangwei_sf");
        ((EditText) auth.findViewById(R.id.et_password)).setText("sf123");
        tap(auth, "登录");
        // The first login attempt has to reveal the captcha field.
        waitFor(() -> auth.findViewById(R.id.linearLayout_verification).isShown());
        ((EditText) auth.findViewById(R.id.et_verification_code)).setText("abcd");
        tap(auth, "登录");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加失败，请重试") != null);
        // Tapping the captcha image asks for a new one. The stub GatherRoutes keeps the captcha it
        // issued for the user, and the test types exactly that value.
        auth.findViewById(R.id.iv_verificationCode).performClick();
        GatherRoutes routes = Servers.backend.area(GatherRoutes.class);
        waitFor(() -> routes.captchaOf("zhangwei_sf") != null);
        ((EditText) auth.findViewById(R.id.et_verification_code)).setText(routes.captchaOf("zhangwei_sf"));
        tap(auth, "登录");
        // The result goes back to the add screen, which must then finish itself.
        back(auth, started, add);
        waitFor(add::isFinishing);
        // Pause and resume make the portal list reload, so the newly added 搜房网 shows up.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ports);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ports);
        row(ports, "搜房网");
        // Tapping the portal row opens a dialog with 删除端口, which asks for a confirmation in a
        // second dialog.
        tapInDialog("删除端口");
        tapInDialog("确定");
        waitFor(() -> !texts(ports).contains("搜房网"));
        assertTrue(texts(ports).contains("安居客"));
    }

    @Test
    public void gatherSettingsSavedAndAPortalVotedFor() throws Exception {
        Activity hub = hub();
        shadowOf(hub).clickMenuItem(R.id.menu_gather_setting);
        Activity setting = follow(hub);
        Spinner child = (Spinner) setting.findViewById(R.id.filter_spinner_district_child);
        // String.valueOf turns an empty selection into "null" instead of failing, so the wait
        // simply keeps polling until the spinner is filled and shows 陆家嘴.
        waitFor(() -> "陆家嘴".equals(String.valueOf(child.getSelectedItem())));
        // Position 2 is the third entry, which must be 张江.
        child.setSelection(2);
        assertEquals("张江", child.getSelectedItem());
        tap(setting, "保存");
        waitFor(setting::isFinishing);
        // Reopening the settings checks that the saved district came back from storage.
        shadowOf(hub).clickMenuItem(R.id.menu_gather_setting);
        Activity again = follow(hub);
        Spinner saved = (Spinner) again.findViewById(R.id.filter_spinner_district_child);
        waitFor(() -> "张江".equals(String.valueOf(saved.getSelectedItem())));
        // add_more leads to the portal vote screen.
        again.findViewById(R.id.add_more).performClick();
        Activity vote = follow(again);
        View row = holding(shown(vote.getWindow().getDecorView(), "链家网"), R.id.vote_btn);
        View counted = row;
        assertEquals("0", ((TextView) row.findViewById(R.id.vote_num)).getText().toString());
        // Voting for 链家网 must raise its count from 0 to 1 and show the voted marker.
        row.findViewById(R.id.vote_btn).performClick();
        waitFor(() -> "1".equals(((TextView) counted.findViewById(R.id.vote_num)).getText().toString()));
        assertTrue(counted.findViewById(R.id.voted).isShown());
    }

    @Test
    public void aNewGatheredHouseIsPushedToItsSubscriberAndOpensTheSubscriptions() throws Exception {
        // The test stays on the main screen without tapping the tile, so the pushed house's effect
        // on it can be seen.
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> texts(main).contains("采房/发房"));
        JSONObject house = JSON.parseObject("{\"id\": \"G5009\", \"title\": \"陆家嘴花园 高层两房\", \"type\": \"sale\", \"district1\": \"浦东\","
                + " \"district2\": \"陆家嘴\", \"community\": \"陆家嘴花园\", \"area\": \"90\", \"room\": \"2\", \"total_price\": \"650\","
                + " \"owner_name\": \"吴先生\", \"owner_tel\": \"13911110009\", \"tel_type\": 1, \"port_name\": \"58同城\"}");
        // The stub's gather call delivers the house through Servers.xmpp, and the test requires it
        // to return 1.
        assertEquals(1, Servers.backend.area(GatherRoutes.class).gather(Servers.xmpp, house));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getNotification(2228) != null);
        Notification n = shadowOf(nm).getNotification(2228);
        // replaceAll with \D removes every non-digit, so a content text holding the single number
        // 3 gives "3". Several numbers would run together.
        String count = shadowOf(n).getContentText().toString().replaceAll("\\D", "");
        // The main screen must show that same number.
        waitFor(() -> texts(main).contains(count));
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent, and open
        // runs it as a tap would.
        Activity gather = open(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(ToolHouseGatherActivity.class, gather.getClass());
        // The opened screen must list the subscription and carry the count in the label 订阅(n).
        waitFor(() -> texts(gather).contains("浦东两房") && texts(gather).contains("订阅(" + count + ")"));
    }

    private static String status(ListView list) {
        // A ListView with headers wraps its adapter so that positions count the headers too. The
        // first data row therefore sits at getHeaderViewsCount().
        return ((GatherPublishEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getStatus();
    }
}
