/*
 * Exercises the survey and visit workflows against the backend's GrabRoutes. A house detail opened
 * through HouseDetailJobsTest leads through survey to the appointment screen or the survey info
 * screen, and each test then reads the server's stored survey, task or record to confirm what the
 * app saved. The at helper plants a GPS fix before the monitor's sign-in steps, and findText
 * locates a row by exact text. Validation is checked by first submitting an empty form and
 * expecting a toast while the screen stays open.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.GrabRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On-site survey from a house detail, the step monitor, and the records written after a task or a visit. */
@RunWith(EallTestRunner.class)
public class SurveyJobsTest {

    @After
    public void tearDown() {
        settle();
    }

    private static GrabRoutes server() {
        return Servers.backend.area(GrabRoutes.class);
    }

    /** 房源详情（等它按编号载入）里点“待实勘” */
    private static Activity survey(Activity detail, String code) {
        // Waits for the house code and the pending-survey button together, so the button is
        // clicked only after the house has loaded. Which screen it opens follows the server's
        // survey state for that house.
        waitFor(() -> texts(detail).contains(code) && detail.findViewById(R.id.ll_wait_real_servey).isShown());
        detail.findViewById(R.id.ll_wait_real_servey).performClick();
        return follow(detail);
    }

    private static void at(Activity a, double lon, double lat) {
        // The fix is stamped with the current time and set as the GPS provider's last known
        // location, so a sign-in made afterwards finds a position.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void aSurveyTimeIsSetAndThenShown() throws Exception {
        Activity detail = HouseDetailJobsTest.openHouse(2, "徐家汇公寓 1室1厅");
        Activity appoint = survey(detail, "FY1003");
        assertTrue(appoint instanceof AppointmentRealServeyActivity);
        // Submitting before a time is chosen must leave the screen open. Choosing a time through
        // the picker's confirm button and submitting again must close it and store a positive
        // survey_time.
        shadowOf(appoint).clickMenuItem(R.id.action_submit);
        assertFalse(appoint.isFinishing());
        appoint.findViewById(R.id.time_container).performClick();
        appoint.getWindow().getDecorView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(appoint).clickMenuItem(R.id.action_submit);
        waitFor(appoint::isFinishing);
        assertTrue(server().survey("H1003").getLongValue("survey_time") > 0);

        // Now that a time is stored, the same button opens the survey info screen instead.
        Activity info = survey(detail, "FY1003");
        assertTrue(info instanceof RealServeyActivity);
        waitFor(() -> texts(info).stream().anyMatch(t -> t.startsWith("实勘时间")));
        assertTrue(texts(info).contains("徐家汇公寓 1室1厅"));
    }

    @Test
    public void aSurveyIsDeleted() throws Exception {
        Activity detail = HouseDetailJobsTest.openHouse(1, "汇翠花园 3室1厅");
        Activity info = survey(detail, "FY1008");
        // This house already has a pending survey, so the info screen opens directly.
        assertTrue(texts(info).contains("待实勘"));
        info.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_rl).performClick();
        // After the delete is confirmed the info screen returns to the detail, and the server must
        // then hold no survey for the house.
        GatherJobsTest.back(info, info.getIntent(), detail);
        assertEquals("删除成功", HouseDetailJobsTest.toast());
        assertNull(server().survey("H1008"));
    }

    @Test
    public void theMonitorSignsAStepShowsItDoneAndRecordsAFakeOwner() throws Exception {
        Activity info = survey(HouseDetailJobsTest.openHouse(1, "滨江大厦 2室1厅"), "FY1005");
        // The start button's intent is kept so the monitor can be opened a second time from it.
        info.findViewById(R.id.tv_start_real_servey).performClick();
        Intent watch = nextStarted(info);
        Activity monitor = open(watch);
        waitFor(() -> texts(monitor).contains("签到：到达房源"));
        // A position is planted before the arrival step is signed. The next step then offers the
        // door-open action, whose success toast names the building.
        at(monitor, 121.51, 31.23);
        monitor.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> texts(monitor).contains("签到：开门实勘"));
        monitor.findViewById(R.id.tv_open_door).performClick();
        waitFor(() -> "滨江大厦的门锁已打开".equals(ShadowToast.getTextOfLatestToast()));

        // The reopened monitor must show the signed step and at least one unsigned one.
        Activity again = open(watch);
        waitFor(() -> texts(again).stream().anyMatch(t -> t.startsWith("已签到")));
        assertTrue(texts(again).contains("未签到"));
        again.findViewById(R.id.tv_fake).performClick();
        Intent fakeIntent = nextStarted(again);
        Activity fake = open(fakeIntent);
        assertTrue(texts(fake).contains("业主虚假"));
        ((EditText) fake.findViewById(R.id.et_commit_content)).setText("房东说已卖掉");
        fake.findViewById(R.id.tv_commit).performClick();
        waitFor(fake::isFinishing);
        // The monitor receives RESULT_OK from the fake-owner report and must close, and the note
        // must be stored under the survey's fake object.
        shadowOf(again).receiveResult(fakeIntent, Activity.RESULT_OK, null);
        assertTrue(again.isFinishing());
        assertEquals("房东说已卖掉", server().survey("H1005").getJSONObject("fake").getString("note"));
    }

    @Test
    public void aFollowUpAfterACallIsSavedButNotEmpty() throws Exception {
        Activity main = login("zhangwei");
        front(main);
        ((android.support.v4.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitFor(() -> texts(main).contains("求购客户"));
        main.findViewById(R.id.ll_grab_buy).performClick();
        Activity list = open(nextStarted(main));
        waitFor(() -> texts(list).contains("预算800万元,  购买徐家汇房源"));
        // 自己的任务（T3003）没有接待按钮，点开后可打电话
        View own = (View) findText(list.getWindow().getDecorView(), "预算800万元,  购买徐家汇房源");
        while (own.getId() != R.id.rl_root_view) own = (View) own.getParent();
        // The row root is reached by climbing parents to rl_root_view. Its call icon is clicked
        // and the call confirmation accepted.
        own.findViewById(R.id.iv_call).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_rl) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_rl).performClick();
        // Confirming the call starts a follow-up decision screen, whose record icon opens the
        // follow-up form.
        Activity decide = open(nextStarted(list));
        decide.findViewById(R.id.iv_recorde).performClick();
        Activity follow = open(nextStarted(decide));
        // An empty follow-up is refused with a toast and the form stays open. The filled one must
        // be stored as the first follow_ups entry of task T3003.
        follow.findViewById(R.id.tv_commit).performClick();
        waitFor(() -> "请填写跟进内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.isFinishing());
        ((EditText) follow.findViewById(R.id.tv_follow_content)).setText("客户周六来看房");
        follow.findViewById(R.id.tv_commit).performClick();
        waitFor(follow::isFinishing);
        assertEquals("客户周六来看房", server().task("T3003").getJSONArray("follow_ups").getJSONObject(0).getString("note"));
    }

    @Test
    public void aViewingIsSignedStepByStepAndItsReportSavedButNotEmpty() throws Exception {
        Activity detail = ClientJobsTest.openClient("刘女士");
        detail.findViewById(R.id.ll_invite).performClick();
        Activity history = follow(detail);
        waitFor(() -> texts(history).contains("开始带看"));
        tap(history, "开始带看");
        Activity monitor = open(nextStarted(history));
        at(monitor, 121.50, 31.24);
        // Signs two steps in turn, each time waiting for the sign button and then for the next
        // step's label. A third sign ends the visit and brings up the write button.
        for (String next : new String[]{"签到：开门看房", "签到：带看完成"}) {
            waitFor(() -> monitor.findViewById(R.id.tv_sign).isShown());
            monitor.findViewById(R.id.tv_sign).performClick();
            waitFor(() -> texts(monitor).contains(next));
        }
        monitor.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> monitor.findViewById(R.id.tv_write_view).isShown());
        // Reopening the invite history from the client detail must now offer writing the report.
        detail.findViewById(R.id.ll_invite).performClick();
        Activity signed = follow(detail);
        waitFor(() -> texts(signed).contains("写带看"));
        monitor.findViewById(R.id.tv_write_view).performClick();
        Activity write = open(nextStarted(monitor));
        assertTrue(texts(write).contains("陆家嘴花园 3室2厅"));
        // An empty report is refused with a toast. The filled one must return to the client detail
        // with the client's id and be saved as the first visit record.
        write.findViewById(R.id.tv_commite).performClick();
        assertEquals("请描述带看情况", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_view_content)).setText("客户很满意，想再看一次");
        write.findViewById(R.id.tv_commite).performClick();
        Intent back = nextStarted(write);
        assertEquals(CustomDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("C2002", back.getStringExtra("id"));
        assertEquals("客户很满意，想再看一次", server().records("visit").get(0).getString("content"));
    }

    private static Object findText(View v, String text) {
        // Depth-first search for a TextView whose text equals the string exactly, visible or not.
        // It returns the first match as an Object, so callers cast it.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Object f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
