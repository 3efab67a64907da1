/*
 * Drives the Clients tab from the main screen into one client's detail and the screens it opens.
 * It checks lists by the text on screen and by the intents and results passed between screens.
 * openClient is the shared entry point: it logs in, switches to tab 1, polls the list adapter
 * until the named client appears and clicks that row. openForResult and pickFirstHouse handle
 * screens started for a result, and the tests deliver those results by hand with receiveResult.
 * Expected names, codes and houses come from the backend's seeded data.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import org.holoeverywhere.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.HouseEntity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;

/** Clients tab jobs: a client's detail, phones and collection, matched houses, invitations and visits. */
@RunWith(EallTestRunner.class)
public class ClientJobsTest {

    /** Logs in, opens the Clients tab and taps the named client in the recent list. */
    static Activity openClient(String name) throws Exception {
        // login comes from AppDriver through the static import.
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // A one-element array lets the lambda record the found index, since captured locals must
        // be effectively final.
        int[] at = {-1};
        waitFor(() -> {
            ListView list = (ListView) main.findViewById(R.id.pull_refresh_list);
            // The null checks cover the time before the list view or its adapter exists while data
            // loads. If the name occurs twice, the last match wins.
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof ClientEntity && name.equals(((ClientEntity) item).getName())) at[0] = i;
            }
            return at[0] >= 0;
        });
        ((ListView) main.findViewById(R.id.pull_refresh_list)).performItemClick(null, at[0], at[0]);
        Activity detail = follow(main);
        // The detail has loaded once the client's name appears in its texts.
        waitFor(() -> texts(detail).contains(name));
        return detail;
    }

    @Test
    public void detailShowsPhonesAndCollects() throws Exception {
        Activity detail = openClient("刘女士");
        // The client code is checked without waiting, since it arrives with the name waited for
        // above.
        assertTrue(texts(detail).contains("KY2002"));
        detail.findViewById(R.id.ll_seePhone).performClick();
        waitFor(() -> texts(detail).contains(detail.getString(R.string.look_mutil_phone)));
        detail.findViewById(R.id.ll_anonmousePhone).performClick();
        // The anonymous-call dialog lists masked numbers, and the search looks only inside that
        // dialog's decor view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "电话：021****5678") != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机：139****0002");
        // Tapping a number row reports anonymouse_success in the same dialog.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.anonymouse_success)) != null);
        CheckBox collect = (CheckBox) detail.findViewById(R.id.checkbox);
        collect.setChecked(true);
        // The test waits for the checkbox to be enabled again and takes that as the end of the
        // collect request.
        waitFor(() -> collect.isEnabled());
        // A fresh detail screen for the same id checks that the collected state was stored, not
        // just that the widget was ticked.
        Activity again = open(new Intent(detail, CustomDetailActivity.class).putExtra("id", "C2002").putExtra("type", "rent"));
        waitFor(() -> texts(again).contains("KY2002"));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void matchedHousesListedAndOneMarked() throws Exception {
        Activity detail = openClient("陈先生");
        detail.findViewById(R.id.ll_matchHouse).performClick();
        Activity match = follow(detail);
        waitFor(() -> texts(match).containsAll(Arrays.asList("陆家嘴花园 3室2厅", "汤臣豪园 2室1厅")));
        assertFalse(texts(match).contains("静安华庭 4室2厅"));
        ListView list = (ListView) match.findViewById(R.id.pull_refresh_list);
        // Child 1 is the second row laid out, which holds only while all rows are on screen and no
        // header row comes before them; its title is checked before marking.
        View row = list.getChildAt(1);
        assertEquals("汤臣豪园 2室1厅", ((TextView) row.findViewById(R.id.home_title)).getText().toString());
        ((CheckBox) row.findViewById(R.id.home_checkbox_mark)).setChecked(true);
        // Waits on the adapter's entity rather than the checkbox, so it passes only once the item
        // itself is marked.
        waitFor(() -> ((HouseEntity) list.getAdapter().getItem(1)).isMarked());
        detail.findViewById(R.id.ll_markedHouse).performClick();
        Activity marked = follow(detail);
        waitFor(() -> texts(marked).contains("汤臣豪园 2室1厅"));
    }

    /** Opens the screen that the caller started for a result, as started for a result. */
    static Activity openForResult(Activity caller) throws Exception {
        // Builds the screen by hand instead of open, so the calling activity can be set before
        // setup runs any lifecycle call.
        Intent intent = nextStarted(caller);
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        // Without this, getCallingActivity on the new screen is null, as if it had not been
        // started for a result.
        shadowOf(c.get()).setCallingActivity(caller.getComponentName());
        return c.setup().get();
    }

    /** Picks the first house of the matched houses that the invitation history's 添加 opens. */
    static Activity pickFirstHouse(Activity caller) throws Exception {
        Activity pick = openForResult(caller);
        ListView list = (ListView) pick.findViewById(R.id.pull_refresh_list);
        // More than one child means the list has loaded.
        waitFor(() -> list.getChildCount() > 1);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.home_checkbox_recommend)).setChecked(true);
        pick.findViewById(R.id.btn_send_true).performClick();
        assertTrue(pick.isFinishing());
        // pick.getIntent() is the very intent the caller started, because openForResult built the
        // activity from it; receiveResult matches the result on that intent.
        shadowOf(caller).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        return pick;
    }

    @Test
    public void invitationNeedsATimeThenIsMadeListedAndModified() throws Exception {
        Activity detail = openClient("陈先生");
        detail.findViewById(R.id.ll_invite).performClick();
        Activity history = follow(detail);
        // A client with no invitations shows null_invite.
        waitFor(() -> texts(history).contains(history.getString(R.string.null_invite)));
        shadowOf(history).clickMenuItem(R.id.menu_add);
        pickFirstHouse(history);
        // After the picked house is returned, the history screen starts the invitation form.
        Activity invite = follow(history);
        assertTrue(texts(invite).contains("邀请陈先生看1套房源"));
        invite.findViewById(R.id.btn_invite).performClick();
        // Without a time, the click refuses with a toast right away and the form stays open.
        assertEquals("请选择看房时间", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        invite.findViewById(R.id.ll_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 selects the twelfth month.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time picker next.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 15 in 24-hour form appears on screen as an afternoon hour.
        time.updateTime(15, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(invite).contains("2026年12月20日 下午3:00"));
        ((EditText) invite.findViewById(R.id.et_address)).setText("陆家嘴地铁站");
        invite.findViewById(R.id.btn_invite).performClick();
        waitFor(invite::isFinishing);
        ((InviteHouseHistoryActivity) history).onRefreshStarted(history.findViewById(R.id.pull_refresh_list));
        waitFor(() -> texts(history).containsAll(Arrays.asList("陆家嘴地铁站", "2026年12月20日 下午3:00", "陆家嘴花园 3室2厅")));
        // invite_appointed opens the edit form for the invitation just made.
        history.findViewById(R.id.invite_appointed).performClick();
        Activity modify = follow(history);
        ((EditText) modify.findViewById(R.id.et_address)).setText("陆家嘴花园门口");
        modify.findViewById(R.id.btn_invite).performClick();
        waitFor(modify::isFinishing);
        ((InviteHouseHistoryActivity) history).onRefreshStarted(history.findViewById(R.id.pull_refresh_list));
        waitFor(() -> texts(history).containsAll(Arrays.asList("陆家嘴花园门口", "2026年12月20日 下午3:00")));
    }

    @Test
    public void visitRecordedWithItsPlaceThenListedAndSentBySms() throws Exception {
        // A last known GPS fix is set before the visit is made, so the new log entry has a place
        // and the list shows its view-location text.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.5);
        here.setLatitude(31.24);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity detail = openClient("陈先生");
        detail.findViewById(R.id.ll_takeLook).performClick();
        Activity logs = follow(detail);
        waitFor(() -> texts(logs).contains("带看汤臣豪园，客户考虑中"));
        shadowOf(logs).clickMenuItem(R.id.menu_new_chat);
        Activity visit = openForResult(logs);
        // Submitting without a house is refused with a toast at once.
        shadowOf(visit).clickMenuItem(R.id.menu_submit);
        assertEquals("请选择房源", ShadowToast.getTextOfLatestToast());
        visit.findViewById(R.id.tv_add_house).performClick();
        pickFirstHouse(visit);
        ((EditText) visit.findViewById(R.id.et_content)).setText("客户想再看一次");
        shadowOf(visit).clickMenuItem(R.id.menu_submit);
        waitFor(visit::isFinishing);
        ((HouseVisitLogActivity) logs).onRefreshStarted(logs.findViewById(R.id.pull_refresh_list));
        waitFor(() -> texts(logs).containsAll(Arrays.asList("客户想再看一次", "查看位置")));
        ListView list = (ListView) logs.findViewById(R.id.pull_refresh_list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.left_checkbox)).setChecked(true);
        logs.findViewById(R.id.btn_send_true).performClick();
        logs.findViewById(R.id.share_tomessage).performClick();
        Intent sms = nextStarted(logs);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").contains("陈先生"));
    }

    @Test
    public void followUpsListedAndOneAdded() throws Exception {
        Activity detail = openClient("陈先生");
        detail.findViewById(R.id.ll_follow).performClick();
        Activity follows = follow(detail);
        waitFor(() -> texts(follows).contains("看了陆家嘴花园，考虑中"));
        // Menu item id 1 is a plain id, not a resource id; it opens the add dialog.
        shadowOf(follows).clickMenuItem(1);
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_follow_content)).setText("电话约了周末再看");
        ((android.app.AlertDialog) add).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(follows).contains("电话约了周末再看"));
    }

    @Test
    public void filterListsTheRentClientsOrADistrictsSaleClients() throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitFor(() -> texts(main).contains("刘女士"));
        // Tapping the filter text opens the filter panel; the district spinner is used only once
        // it is shown and filled.
        tap(main, "筛选");
        android.widget.Spinner district = (android.widget.Spinner) main.findViewById(R.id.filter_spinner_district);
        waitFor(() -> district.isShown() && district.getCount() > 0);
        main.findViewById(R.id.rg_rentstate).findViewById(R.id.radio_rent).performClick();
        tap(main.findViewById(R.id.btn_filter), "筛选");
        // Each filter run starts a new result screen, while the panel stays on main and keeps its
        // choices for the next run.
        Activity rent = follow(main);
        waitFor(() -> texts(rent).containsAll(Arrays.asList("刘女士", "赵女士")));
        assertFalse(texts(rent).contains("陈先生"));
        main.findViewById(R.id.rg_rentstate).findViewById(R.id.radio_sale).performClick();
        // Sale plus district index 1 should keep only the client of that district.
        district.setSelection(1);
        tap(main.findViewById(R.id.btn_filter), "筛选");
        Activity sale = follow(main);
        waitFor(() -> texts(sale).contains("陈先生"));
        assertFalse(texts(sale).contains("孙先生") || texts(sale).contains("赵女士"));
        // Resets the district to index 0 before the next two filter runs.
        district.setSelection(0);
        main.findViewById(R.id.radio_res).performClick();
        tap(main.findViewById(R.id.btn_filter), "筛选");
        Activity open = follow(main);
        waitFor(() -> texts(open).containsAll(Arrays.asList("周先生", "孙先生")));
        assertFalse(texts(open).contains("陈先生"));
        main.findViewById(R.id.radio_self).performClick();
        tap(main.findViewById(R.id.btn_filter), "筛选");
        Activity own = follow(main);
        waitFor(() -> texts(own).contains("陈先生"));
        assertFalse(texts(own).contains("孙先生"));
    }
}
