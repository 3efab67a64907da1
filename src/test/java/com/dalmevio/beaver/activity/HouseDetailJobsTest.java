/*
 * Tests the house detail screen, opened from the lists in the house tab's pager: its fields,
 * showing and dialling the owner's phone, bookmarking as seen on the collected page, status and
 * tag changes, reports, follow-ups, matched clients, sharing by SMS and anonymous calls. openHouse
 * logs in, picks a pager page, taps a title and waits for a house code. It stores the main screen
 * in a static field, which refreshCollected and later taps on the list reuse, so these only work
 * after openHouse in the same test. toast reads a custom toast view or plain toast text, and
 * fragment searches nested fragment managers.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.fragment.HomeCollectedPage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 房源详情及其操作：从房源列表进入详情，电话、收藏、状态、举报、跟进、匹配客户、分享 */
@RunWith(EallTestRunner.class)
public class HouseDetailJobsTest {
    /**
     * Overwritten by every openHouse call, so it always points to the latest login's main screen.
     */
    private static Activity main;

    /** 登录后在房源页的第 page 个列表（1 待实勘：我的房源，3 收藏：别人的房源）里点开标题为 title 的房源，等详情载入 */
    private static Activity openHouse(int page, String title, String code) throws Exception {
        // Waits for the specific code as well, because the shorter overload accepts any code.
        Activity detail = openHouse(page, title);
        waitFor(() -> texts(detail).contains(code));
        return detail;
    }

    /** 登录后在房源页的第 page 个列表里点开标题为 title 的房源，等详情载入（标题换成房源编号） */
    static Activity openHouse(int page, String title) throws Exception {
        main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ((ViewPager) main.findViewById(R.id.custom_pagers)).setCurrentItem(page);
        waitFor(() -> texts(main).contains(title));
        tap(main, title);
        Activity detail = follow(main);
        // A detail counts as loaded once any text starts with FY, the prefix of codes such as
        // FY1002.
        waitFor(() -> texts(detail).stream().anyMatch(t -> t.startsWith("FY")));
        return detail;
    }

    /** 点开详情里的一行操作，返回它打开的页面 */
    private static Activity operate(Activity detail, int id) {
        detail.findViewById(id).performClick();
        // Returns the screen that the tapped operation row starts.
        return follow(detail);
    }

    static String toast() {
        // Custom toasts carry their text in toast_tips_message. Plain toasts, or no toast at all,
        // fall back to getTextOfLatestToast.
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.toast_tips_message)).getText().toString();
    }

    /** 翻到收藏页，像用户下拉刷新那样重新取 */
    private View refreshCollected() {
        ((ViewPager) main.findViewById(R.id.custom_pagers)).setCurrentItem(3);
        waitFor(() -> true);
        Fragment page = fragment(((FragmentActivity) main).getSupportFragmentManager(), HomeCollectedPage.class);
        ((HomeCollectedPage) page).onRefreshStarted(page.getView());
        return page.getView();
    }

    private static Fragment fragment(FragmentManager fm, Class<?> c) {
        // A null fragment list counts as empty and null entries are skipped. The search goes
        // depth-first into child managers and returns the first instance of the class, or null.
        for (Fragment f : fm.getFragments() == null ? Arrays.<Fragment>asList() : fm.getFragments()) {
            if (f == null) continue;
            if (c.isInstance(f)) return f;
            Fragment in = fragment(f.getChildFragmentManager(), c);
            if (in != null) return in;
        }
        return null;
    }

    @Test
    public void detailShowsTheSeedHouse() throws Exception {
        Activity detail = openHouse(3, "汤臣豪园 2室1厅", "FY1002");
        assertTrue(texts(detail).containsAll(Arrays.asList("汤臣豪园 2室1厅", "560万元", "地铁房", "6/18层", "李娜", "近地铁，业主急售")));
    }

    @Test
    public void ownersPhoneIsShownAndDialled() throws Exception {
        Activity detail = openHouse(3, "汤臣豪园 2室1厅", "FY1002");
        // The detail must offer 10 phone views for today before the phone is revealed.
        assertTrue(texts(detail).contains("今日还可查看 10 次"));
        detail.findViewById(R.id.ll_seePhone).performClick();
        waitFor(() -> texts(detail).contains("林女士"));
        // Registers a dialer for ACTION_DIAL with this tel: URI, so the package manager can
        // resolve the intent under Robolectric.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:021-55550002")), dialer);
        detail.findViewById(R.id.open_phone).performClick();
        // Picking the number in the dialog must start the dial intent with that tel: data.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "021-55550002").performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:021-55550002", dial.getDataString());
    }

    @Test
    public void collectThenUncollectShowsInCollectedPage() throws Exception {
        Activity detail = openHouse(1, "汇翠花园 3室1厅", "FY1008");
        CompoundButton box = (CompoundButton) detail.getWindow().getDecorView().findViewById(R.id.checkbox);
        box.performClick();
        // Waiting for the checkbox to be enabled again makes sure the request has been handled
        // before the collected page is checked.
        waitFor(() -> "收藏成功".equals(toast()) && box.isEnabled());
        View collected = refreshCollected();
        waitFor(() -> find(collected, "汇翠花园 3室1厅") != null);
        box.performClick();
        waitFor(() -> "已取消收藏".equals(toast()) && box.isEnabled());
        refreshCollected();
        // The same page view is checked again after the second refresh: the house must be gone and
        // the other collected house must still be there.
        waitFor(() -> find(collected, "汇翠花园 3室1厅") == null && find(collected, "汤臣豪园 2室1厅") != null);
    }

    @Test
    public void statusAndTagChangesShowInTheDetail() throws Exception {
        Activity detail = openHouse(1, "汇翠花园 3室1厅", "FY1008");
        // Menu item 101 opens the status screen, where 暂缓 is chosen with a reason.
        shadowOf(detail).clickMenuItem(101);
        Activity status = follow(detail);
        waitFor(() -> texts(status).contains("暂缓"));
        find(status.getWindow().getDecorView(), "暂缓").performClick();
        ((TextView) status.findViewById(R.id.house_change_status_reasons)).setText("业主出国，暂缓出售");
        shadowOf(status).clickMenuItem(R.id.menu_save);
        Intent back = nextStarted(status);
        ((HomeDetailActivity) detail).onNewIntent(back);
        waitFor(() -> texts(detail).contains("暂缓"));
        shadowOf(detail).clickMenuItem(102);
        Activity tags = follow(detail);
        View row = find(tags.getWindow().getDecorView(), "学区房");
        ((View) row.getParent()).findViewById(R.id.activity_change_recommend_item_checkbox).performClick();
        shadowOf(tags).clickMenuItem(R.id.menu_save);
        ((HomeDetailActivity) detail).onNewIntent(nextStarted(tags));
        waitFor(() -> texts(detail).contains("学区房"));
        // Back on the stored main screen, a second house must have 拎包入住 and 近地铁 on its tag screen.
        tap(main, "滨江大厦 2室1厅");
        Activity rent = follow(main);
        waitFor(() -> texts(rent).contains("FY1005"));
        shadowOf(rent).clickMenuItem(102);
        assertTrue(texts(follow(rent)).containsAll(Arrays.asList("拎包入住", "近地铁")));
    }

    @Test
    public void reportIsSentAndAnEmptyReasonRefused() throws Exception {
        Activity detail = openHouse(3, "汤臣豪园 2室1厅", "FY1002");
        // Menu item 103 opens a dialog of report types.
        shadowOf(detail).clickMenuItem(103);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "电话错误").performClick();
        Activity report = follow(detail);
        assertTrue(texts(report).contains("举报类型：电话错误"));
        shadowOf(report).clickMenuItem(R.id.menu_save);
        // Saving with no reason must show this toast and keep the screen open.
        assertEquals("请填写举报原因", toast());
        assertFalse(report.isFinishing());
        ((TextView) report.findViewById(R.id.et_report_reason)).setText("电话是空号");
        shadowOf(report).clickMenuItem(R.id.menu_save);
        waitFor(report::isFinishing);
        assertEquals("举报成功", toast());
    }

    @Test
    public void followUpIsAddedAndListed() throws Exception {
        Activity detail = openHouse(1, "滨江大厦 2室1厅", "FY1005");
        Activity visits = operate(detail, R.id.ll_takeLook);
        waitFor(() -> texts(visits).containsAll(Arrays.asList("带看滨江大厦，客户喜欢江景", "赵女士")));
        Activity follows = operate(detail, R.id.ll_follow);
        waitFor(() -> texts(follows).contains("业主确认价格不变"));
        // Menu item 1 opens an AlertDialog with a content field, and its positive button adds the
        // follow-up.
        shadowOf(follows).clickMenuItem(1);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_follow_content)).setText("带客户看房，反馈不错");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(follows).contains("带客户看房，反馈不错"));
        assertTrue(texts(follows).contains("电话"));
    }

    @Test
    public void matchedClientIsListedAndRecommended() throws Exception {
        Activity detail = openHouse(1, "滨江大厦 2室1厅", "FY1005");
        Activity matched = operate(detail, R.id.ll_matchClient);
        waitFor(() -> texts(matched).contains("赵女士"));
        // Only 赵女士 may be matched to this house, not 陈先生.
        assertFalse(texts(matched).contains("陈先生"));
        View row = find(matched.getWindow().getDecorView(), "赵女士");
        while (row.findViewById(R.id.client_checkbox) == null) row = (View) row.getParent();
        row.findViewById(R.id.client_checkbox).performClick();
        matched.findViewById(R.id.btn_send_true).performClick();
        Intent sms = nextStarted(matched);
        assertEquals(MutilMessageActivity.class.getName(), sms.getComponent().getClassName());
        // The bulk message screen must receive text that names the house.
        assertTrue(sms.getStringExtra("content").contains("滨江大厦"));
        waitFor(() -> true);
        // After the send, the recommended list must include 赵女士.
        Activity recommended = operate(detail, R.id.ll_recommentClient);
        waitFor(() -> texts(recommended).contains("赵女士"));
    }

    @Test
    public void shareBySmsStartsTheComposerWithTheHouseText() throws Exception {
        Activity detail = openHouse(3, "汤臣豪园 2室1厅", "FY1002");
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // The share options appear in the detail's own window, not in a dialog.
        waitFor(() -> texts(detail).contains("短信"));
        find(detail.getWindow().getDecorView(), "短信").performClick();
        Intent sms = nextStarted(detail);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS intent uses the mms-sms type, and its body must contain the house's district,
        // price and layout.
        assertTrue(sms.getStringExtra("sms_body").contains("浦东汤臣豪园，560万元，2室1厅"));
    }

    @Test
    public void anonymousCallPicksOneOfTheOwnersNumbers() throws Exception {
        Activity detail = openHouse(3, "汤臣豪园 2室1厅", "FY1002");
        detail.findViewById(R.id.ll_anonmousePhone).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        // btn_yes confirms the anonymous call, and a second dialog then lists the owner's masked
        // numbers.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "座机021****") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "座机021****").performClick();
        String done = detail.getString(R.string.anonymouse_success);
        // Choosing a number must bring up a dialog with the app's anonymouse_success string.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), done) != null);
    }
}
