/*
 * Tests the grab tab, the main screen's third tab, under Robolectric: its dashboard figures, the
 * three task lists opened from it, the three choices after a call, and offers pushed through
 * Servers.xmpp. grabTab logs in and brings the main screen to the front. row and find locate a
 * list row by its rl_root_view id and a contained text, and reused imitates the list recycling a
 * row. Taps on dialogs go through confirmDialog, and server() gives the stub GrabRoutes, whose
 * task records are read to check what the app changed. settle runs after every test.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.shareprefrence.DefaultSharePreference;
import com.dalmevio.beaver.entity.grab.BuyHouseCustomerEntity;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.GrabRoutes;

import java.util.ArrayList;
import java.util.List;

import de.devland.esperandro.Esperandro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The grab tab: dashboard, pushed offers, the three task lists and the after-call decision. */
@RunWith(EallTestRunner.class)
public class GrabJobsTest {

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        settle();
    }

    private static Activity grabTab() throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The main screen is brought to the front before its texts are polled.
        front(main);
        waitFor(() -> texts(main).contains("求购客户"));
        return main;
    }

    /** The list row (rl_root_view) that shows the text, once the list has it. */
    private static View row(Activity list, String text) {
        // A one-element array lets the lambda store its match, because a lambda cannot assign a
        // local variable. find is rerun on each poll until it returns a row.
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(list.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Opens the icon bar of one row, then has the list reuse that row for another task, as a scroll does: the bar starts closed. */
    private static void reused(Activity list, String open, View other) {
        // Opens the icon bar by tapping rl_info, then calls getView with this row as convertView
        // for other's position, as ListView does on scroll. The bar must then be GONE. Both rows
        // must be direct children of the same ListView, or the cast and the position lookup fail.
        View row = row(list, open);
        row.findViewById(R.id.rl_info).performClick();
        assertTrue(row.findViewById(R.id.ll_icon).isShown());
        ListView rows = (ListView) row.getParent();
        rows.getAdapter().getView(rows.getPositionForView(other), row, rows);
        assertEquals(View.GONE, row.findViewById(R.id.ll_icon).getVisibility());
    }

    private static View find(View v, String text) {
        // Depth-first search, parent before children. A row matches when any text inside it
        // contains the text as a substring, so the single character 孙 matches every row that shows
        // it anywhere.
        if (v.getId() == R.id.rl_root_view && v instanceof ViewGroup && allTexts(v).stream().anyMatch(t -> t.contains(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static List<String> allTexts(View v) {
        List<String> out = new ArrayList<>();
        // Takes in every TextView subclass too, such as buttons and edit fields, in depth-first
        // order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void confirmDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirm action is the confirm_rl view inside the dialog's own layout, not a standard
        // dialog button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_rl).performClick();
    }

    private static GrabRoutes server() {
        return Servers.backend.area(GrabRoutes.class);
    }

    @Test
    public void theDashboardShowsTheAgentsTaskFigures() throws Exception {
        Activity main = grabTab();
        // Each pattern accepts either wording of the dashboard line, with any number of digits for
        // the count.
        waitFor(() -> texts(main).stream().anyMatch(t -> t.matches("您(有\\d+位客户需要接待|成功接待过\\d+位客人)")));
        assertTrue(texts(main).stream().anyMatch(t -> t.matches("您(有\\d+个预约看房信息|共接待过\\d+位预约看房客户)")));
        // The stored offSetTime must be within 2 of zero in either direction.
        assertTrue(Math.abs(Esperandro.getPreferences(DefaultSharePreference.class, main).offSetTime()) <= 2);
    }

    @Test
    public void eachTaskListShowsItsTasksAndAppliesAnOffer() throws Exception {
        Activity main = grabTab();
        // Each entry holds the button that opens a list, the text of the row to accept, the task
        // id that must end up with the agent, and the text of another row for the reuse check, or
        // null to skip that check.
        Object[][] lists = {{R.id.ll_grab_buy, "购买张江房源", "T3001", "购买徐家汇房源"},
                {R.id.ll_grab_sale, "田林新苑", "T3002", null}, {R.id.ll_grab_appointment, "孙", "T3005", "冯"}};
        for (Object[] l : lists) {
            main.findViewById((Integer) l[0]).performClick();
            Activity list = open(nextStarted(main));
            View offer = row(list, (String) l[1]);
            // reused rebinds the other row's view to the offer's position, while the offer's own
            // view still takes the tap below.
            if (l[3] != null) reused(list, (String) l[3], offer);
            offer.findViewById(R.id.tv_reception).performClick();
            confirmDialog();
            Intent next = nextStarted(list);
            assertEquals(CallEndActivity.class.getName(), next.getComponent().getClassName());
            // The stub must now list 8001_zhangwei as the task's agent.
            assertEquals("8001_zhangwei", server().task((String) l[2]).getString("agent"));
        }
    }

    @Test
    public void afterACallTheTaskIsPutOffReportedOrRecorded() throws Exception {
        Activity main = grabTab();
        main.findViewById(R.id.ll_grab_buy).performClick();
        Activity list = open(nextStarted(main));
        View own = row(list, "购买徐家汇房源");
        // This row shows no reception button, and the call icon appears only after its icon bar is
        // opened.
        assertFalse(own.findViewById(R.id.tv_reception).isShown());
        own.findViewById(R.id.rl_info).performClick();
        assertTrue(own.findViewById(R.id.iv_call).isShown());
        own.findViewById(R.id.iv_call).performClick();
        confirmDialog();
        Intent callEnd = nextStarted(list);

        // The same callEnd intent is opened three times, giving a fresh decision screen for each
        // of the three choices.
        Activity decide = open(callEnd);
        assertTrue(texts(decide).contains("录入客户"));
        decide.findViewById(R.id.tv_connect_later).performClick();
        confirmDialog();
        assertTrue(decide.isFinishing());
        // Choosing connect later and confirming must finish the screen and leave task T3003 with
        // status 2.
        assertEquals(2, server().task("T3003").getIntValue("status"));

        decide = open(callEnd);
        decide.findViewById(R.id.tv_report_customer).performClick();
        Activity report = open(nextStarted(decide));
        assertTrue(texts(report).contains("举报买房客户"));
        // A submit with an empty report must leave the screen open. Only the submit after the
        // reason is typed finishes it.
        report.findViewById(R.id.tv_report_customer).performClick();
        assertFalse(report.isFinishing());
        ((EditText) report.findViewById(R.id.et_report_content)).setText("电话是空号");
        report.findViewById(R.id.tv_report_customer).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals("电话是空号", server().task("T3003").getJSONObject("report").getString("reason"));

        decide = open(callEnd);
        decide.findViewById(R.id.tv_input_customer).performClick();
        Activity record = open(nextStarted(decide));
        // The record screen receives the task id and a prefilled name.
        assertEquals("T3003", record.getIntent().getStringExtra("task_id"));
        assertEquals("钱", ((EditText) record.findViewById(R.id.et_name)).getText().toString());
        ((Spinner) record.findViewById(R.id.sp_namecal)).setSelection(1);
        shadowOf(record).clickMenuItem(R.id.menu_next);
        Intent back = nextStarted(record);
        assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
        // menu_next must start MainTabActivity with buyHouse true and leave the task with status
        // 1.
        assertTrue(back.getBooleanExtra("buyHouse", false));
        assertEquals(1, server().task("T3003").getIntValue("status"));

    }

    @Test
    public void aPushedOfferIsGrabbedAndLeadsToTheAfterCallScreen() throws Exception {
        Activity main = grabTab();
        // The last argument is the current time in epoch seconds plus 600, that is, ten minutes
        // ahead.
        Servers.xmpp.pushGrab("8001_zhangwei", "competition", "T3006", "有新客户等您接待", System.currentTimeMillis() / 1000 + 600);
        waitFor(() -> texts(main).contains("抢人啦"));
        // The offer card is expected inside ll_grab_buy_layout, which is why its accept button is
        // tapped from there below.
        View index = main.findViewById(R.id.ll_grab_buy_layout);
        waitFor(() -> texts(main).stream().anyMatch(t -> t.contains("的机会接待这位客户")));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() > 0);
        // The first notification's PendingIntent must wrap an intent to MainTabActivity with grab
        // set to true.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("grab", false));
        assertEquals(MainTabActivity.class.getName(), tap.getComponent().getClassName());

        index.findViewById(R.id.ll_action_accept).performClick();
        Intent next = nextStarted(main);
        assertEquals(CallEndActivity.class.getName(), next.getComponent().getClassName());
        // The task id must arrive in the BuyHouseCustomerEntity passed as the serializable extra.
        assertEquals("T3006", ((BuyHouseCustomerEntity) next.getSerializableExtra("serializable")).getId());
        assertEquals("8001_zhangwei", server().task("T3006").getString("agent"));
    }

    @Test
    public void anOfferTakenByAnotherAgentIsShownAsTaken() throws Exception {
        Activity main = grabTab();
        Servers.xmpp.pushGrab("8001_zhangwei", "competition", "T3007", "有业主委托出售", System.currentTimeMillis() / 1000 + 600);
        waitFor(() -> texts(main).contains("抢房啦"));
        View pop = main.getWindow().getDecorView().findViewById(R.id.rl_container);
        ((View) pop.getParent()).findViewById(R.id.ll_action_accept).performClick();
        waitFor(() -> ((View) pop.getParent()).findViewById(R.id.ll_grabed).isShown());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.ll_grab_sale_layout)).getChildCount());
        // The stub gives T3007 to 8001_wangqiang, so no screen may be started and ll_grabed must
        // be shown.
        assertEquals("8001_wangqiang", server().task("T3007").getString("agent"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
