/*
 * Drives the settings screens end to end under Robolectric. Each test logs in through the shared
 * driver helpers, selects the main tab host's fifth tab and clicks the settings menu item, then
 * walks from screen to screen by clicking views and following the activities they start. When a
 * started screen finishes, back() hands its result to the screen that started it through the
 * shadow, because these tests deliver every result by hand. Assertions read the shown texts,
 * toasts, dialogs, private fields read by reflection, the stub backend's SettingRoutes and the
 * local user helper. The password test sets the old password again at its end, and the
 * forced-update test clears the required version in a finally block.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;

import com.dalmevio.beaver.AppDriver;
import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.SettingRoutes;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The settings jobs, from the Tools tab's settings menu after a login. */
@RunWith(EallTestRunner.class)
public class SettingJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        settle();
    }

    /**
     * Returns the settings screen for an account. It logs in, makes tab index 4 (the fifth tab)
     * current, clicks R.id.menu_setting on the main activity and follows the activity that click
     * starts.
     */
    private static Activity settings(String account) throws Exception {
        Activity main = login(account);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The condition is always true, so this call is kept only for what waitFor does on the
        // way, between the tab switch and the menu click.
        waitFor(() -> true);
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        return follow(main);
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return follow(activity);
    }

    /**
     * Like click, but returns the started Intent without opening it. The caller can then open it
     * and later pass the same intent to back() as the request that is being answered.
     */
    private static Intent nextStartedAfterClick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted(activity);
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void back(Activity from, Intent started, Activity to) {
        // Waits for the finish first, because the result code and intent are read from the
        // finished screen's shadow. The started intent must be the one `to` used, so that the
        // result reaches the request it belongs to.
        waitFor(from::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void profileShowsTheAgentAndSavesAnIntroduction() throws Exception {
        Activity settings = settings("zhangwei");
        Activity profile = click(settings, R.id.rl_center);
        assertTrue(profile instanceof ProfileActivity);
        // These values come from the settings screen's data and are shown before the server's
        // profile arrives.
        waitFor(() -> texts(profile).containsAll(Arrays.asList("张伟", "浦东一店", "陆家嘴,张江", "陆家嘴花园,汤臣豪园")));
        // 设置页带来的资料先显示；等服务器的资料也到了再改（资料与介绍在 model 里共用第 1 格）
        java.util.Map<?, ?> model = ReflectionHelpers.getField(profile, "mModel");
        // Compares with ==, so slot 1 must hold the very object stored in the entity field, not
        // just equal content.
        waitFor(() -> model.get(1) != null && model.get(1) == ReflectionHelpers.getField(profile, "entity"));
        profile.findViewById(R.id.ll_introduce).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_introduce)).setText("  十年浦东经验  ");
        dialog.findViewById(R.id.btn_save).performClick();
        waitFor(() -> !dialog.isShowing());
        // The dialog got the text with spaces around it, but the screen must show it without them.
        assertTrue(texts(profile).contains("十年浦东经验"));
        // A second profile opened from the same settings screen must also show the text, so the
        // saved introduction outlives the first screen.
        Activity again = click(settings, R.id.rl_center);
        waitFor(() -> texts(again).contains("十年浦东经验"));
    }

    @Test
    public void aFocusCommunityIsSearchedAddedAndShown() throws Exception {
        // Three screens nest here: profile, then community list, then search. Results go back
        // innermost first, each one with the intent that started that screen.
        Activity profile = click(settings("wangqiang"), R.id.rl_center);
        waitFor(() -> texts(profile).contains("田林新苑"));
        profile.findViewById(R.id.rl_focus_community).performClick();
        Intent communityIntent = nextStarted(profile);
        Activity community = open(communityIntent);
        community.findViewById(R.id.tv_add_community).performClick();
        Intent searchIntent = nextStarted(community);
        Activity search = open(searchIntent);
        ((EditText) search.findViewById(R.id.et_community_name)).setText("静安");
        ListView found = (ListView) search.findViewById(R.id.lv_specific_community);
        waitFor(() -> texts(search).containsAll(Arrays.asList("静安华庭", "静安商厦")));
        // Clicks position 1 and id 1 with no view, which is the second hit. That is why the second
        // result later appears in the community list.
        found.performItemClick(null, 1, 1);
        back(search, searchIntent, community);
        waitFor(() -> texts(community).containsAll(Arrays.asList("田林新苑", "静安商厦")));
        shadowOf(community).clickMenuItem(R.id.menu_save);
        back(community, communityIntent, profile);
        // The profile joins the existing community and the new one with a comma.
        waitFor(() -> texts(profile).contains("田林新苑,静安商厦"));

        profile.findViewById(R.id.rl_biz_area).performClick();
        Intent bizIntent = nextStarted(profile);
        Activity biz = open(bizIntent);
        waitFor(() -> texts(biz).contains("静安"));
        clickRow(biz, "静安");
        clickRow(biz, "南京西路");
        biz.findViewById(R.id.submit).performClick();
        back(biz, bizIntent, profile);
        waitFor(() -> texts(profile).contains("徐家汇,田林,南京西路"));
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(Activity activity, String text) {
        // Waits for the text first, because find returns null until the row exists and
        // row.getParent() would then throw.
        waitFor(() -> texts(activity).contains(text));
        View row = find(activity.getWindow().getDecorView(), text);
        // find only matches a TextView whose parent is a ListView, so the row itself must be that
        // TextView.
        ListView list = (ListView) row.getParent();
        // Turns the child view into its adapter position, which is not the child index once the
        // list has scrolled.
        int position = list.getPositionForView(row);
        // Clicks through the list rather than the view, so the list's item-click listener gets the
        // position and the id.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Depth-first search in child order that returns the first matching TextView sitting directly
     * in a ListView, or null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && v.getParent() instanceof ListView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pointsAndRatingsAreListed() throws Exception {
        Activity profile = click(settings("zhangwei"), R.id.rl_center);
        Activity score = click(profile, R.id.tv_my_score);
        waitFor(() -> texts(score).containsAll(Arrays.asList("当前积分为12分", "抢单超时未跟进", "2026-12-01 10:20  +5分")));
        shadowOf(score).clickMenuItem(R.id.menu_score_rule);
        assertEquals(ScoreRuleActivity.class.getName(), nextStarted(score).getComponent().getClassName());
        Activity rate = click(profile, R.id.tv_my_rate);
        waitFor(() -> texts(rate).containsAll(Arrays.asList("已有2人评价", "特别好", "带看很耐心，介绍详细", "回复有点慢")));
    }

    private static boolean on(View toggle) {
        try {
            // getDeclaredField looks only at the toggle's runtime class. A field declared in a
            // superclass fails the lookup, and the error is turned into an AssertionError.
            java.lang.reflect.Field f = toggle.getClass().getDeclaredField("on");
            f.setAccessible(true);
            return f.getBoolean(toggle);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theWorkAndGatherTogglesAreSavedAndShownOnReopening() throws Exception {
        Activity settings = settings("wangqiang");
        View work = settings.findViewById(R.id.toggle_button_work_set), gather = settings.findViewById(R.id.toggle_button_notification);
        // 接单状态载入后开关才接上监听
        waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(settings, "accountPersonalInfoEntity") != null && !on(work) && on(gather));
        work.performClick();
        // Waits for the success toast before touching the second toggle, so the two saves do not
        // overlap.
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        gather.performClick();
        // Opens a fresh settings screen from the same intent, so the states have to come back from
        // storage.
        Activity again = open(settings.getIntent());
        View work2 = again.findViewById(R.id.toggle_button_work_set), gather2 = again.findViewById(R.id.toggle_button_notification);
        waitFor(() -> on(work2) && !on(gather2));
    }

    @Test
    public void syncRefreshesTheColleagues() throws Exception {
        Activity settings = settings("zhangwei");
        EALLUserHelper users = EALLUserHelper.getUserHelper(settings);
        // Replaces the company's local colleague list with an empty array, so only the sync can
        // bring the colleague back.
        users.updateUsers("8001", new org.json.JSONArray(), "8001_zhangwei");
        assertFalse(users.containsUser("8001_lina", "8001_zhangwei"));
        new SharePreferenceWrap().putString("prefetch_ver", "");
        settings.findViewById(R.id.tv_sync_data).performClick();
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the colleague is back in the local user helper with a nickname.
        assertEquals("李娜", users.getNickname("8001_lina"));
    }

    @Test
    public void theChosenRingtoneAndVibrationAreStored() throws Exception {
        Activity settings = settings("zhangwei");
        assertTrue(texts(settings).contains("系统默认"));
        settings.findViewById(R.id.rl_ringtone).performClick();
        Intent listIntent = nextStarted(settings);
        Activity list = open(listIntent);
        assertTrue(list instanceof RingtoneListActivity);
        waitFor(() -> texts(list).contains("静音"));
        ListView rows = (ListView) list.findViewById(R.id.ringtone_listView);
        // Uses the label's index in texts(list) as the child index, so the row labels must be the
        // first texts on that screen, in row order.
        rows.getChildAt(texts(list).indexOf("静音")).performClick();
        list.findViewById(R.id.choose_ringtone).performClick();
        back(list, listIntent, settings);
        // A new settings screen must show the chosen ringtone's label.
        assertTrue(texts(open(settings.getIntent())).contains("静音"));
        // The choice is stored as "-1" in the shared preferences and, as checked below, also per
        // account in the user helper.
        assertEquals("-1", new SharePreferenceWrap().getString("ringtone", ""));
        settings.findViewById(R.id.toggle_button_vibrate).performClick();
        // Checked with no wait, so the vibrate preference is written during the click itself.
        assertFalse(new SharePreferenceWrap().getBoolean("vibrate", true));
        EALLUserHelper users = EALLUserHelper.getUserHelper(settings);
        assertEquals("-1", users.getRingtone("8001", "8001_zhangwei"));
        assertFalse(users.getVibrate("8001", "8001_zhangwei"));
    }

    /**
     * idsAndTexts alternates view ids and texts. An odd count throws an index error, and wrong
     * types throw ClassCastException. Fields that are not listed keep their text, and the password
     * test relies on this.
     */
    private static void type(Activity activity, int submit, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        activity.findViewById(submit).performClick();
    }

    /**
     * Fills in company number, account and the given password on a new login screen, then submits.
     * It returns the login screen without following anything.
     */
    private static Activity typeLogin(String password) {
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.login_btn_commit, R.id.login_num, "8001", R.id.login_account, "zhangwei", R.id.login_passwd, password);
        return login;
    }

    @Test
    public void thePasswordIsChangedOnlyWithTheRightOldOneAndAMatchingRepeat() throws Exception {
        Activity settings = settings("zhangwei");
        Intent pasIntent = nextStartedAfterClick(settings, R.id.tv_modify_password);
        Activity pas = open(pasIntent);
        type(pas, R.id.submit_editorpas, R.id.et_oldPas, "123456", R.id.et_newPas, "654321", R.id.et_surenewpas, "654322");
        // Read without waiting, so the check that the repeat matches the new password runs during
        // the click.
        assertEquals(pas.getString(R.string.new_sureError), ShadowToast.getTextOfLatestToast());
        // Only the old password and the repeat change here. The new password stays "654321", and
        // the repeat now matches it.
        type(pas, R.id.submit_editorpas, R.id.et_oldPas, "000000", R.id.et_surenewpas, "654321");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pas.isFinishing());
        // Only the old password is corrected. The new password and the repeat are kept from the
        // earlier attempts.
        type(pas, R.id.submit_editorpas, R.id.et_oldPas, "123456");
        back(pas, pasIntent, settings);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Activity old = typeLogin("123456");
        waitFor(() -> "公司编号、账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login starts no activity.
        assertNull(shadowOf(old).getNextStartedActivity());
        assertTrue(follow(typeLogin("654321")) instanceof MainTabActivity);

        // 改回原密码，别的测试还用它登录
        Activity restore = open(pasIntent);
        // Reuses the first password screen's intent to open a new screen and change the password
        // from the new one back to the old one.
        type(restore, R.id.submit_editorpas, R.id.et_oldPas, "654321", R.id.et_newPas, "123456", R.id.et_surenewpas, "123456");
        waitFor(restore::isFinishing);
    }

    @Test
    public void checkingForAnUpdateOffersTheNewVersionBeforeTheDownload() throws Exception {
        Activity settings = settings("zhangwei");
        settings.findViewById(R.id.ll_version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && "发现新版本2.1.0".equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        android.app.AlertDialog popup = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must start an ACTION_VIEW intent whose data ends in the package file
        // of the offered version.
        popup.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("beaver-2.1.0.apk"));
    }

    private static void typeCode(Activity confirm, String code) {
        EditText input = (EditText) confirm.findViewById(R.id.codeconfim_focuse_edittext);
        for (char c : code.toCharArray()) {
            // Appends one character at a time, so each one passes through the field's change
            // listeners on its own, as typed keys would.
            input.append(String.valueOf(c));
        }
    }

    @Test
    public void theAnonymousNumberIsVerifiedBySmsCodeAndAWrongCodeIsRefused() throws Exception {
        Activity settings = settings("wangqiang");
        waitFor(() -> texts(settings).contains(settings.getString(R.string.setting_activity_tel_not_use)));
        Activity unchecked = click(settings, R.id.rl_tel_status);
        assertTrue(unchecked instanceof AnonymousCallUncheckedActivity);
        assertTrue(texts(unchecked).contains("13800000003"));
        Activity confirm = click(unchecked, R.id.call_unchecked_sure_goon);
        assertTrue(confirm instanceof AnonymousConfirmMsgActivity);
        // 先点重发（按钮在倒计时里变灰），再输错：倒计时接着走，到时又能重发
        SettingRoutes routes = Servers.backend.area(SettingRoutes.class);
        String first = routes.lastCode("13800000003");
        View send = confirm.findViewById(R.id.codeconfim_send_btn);
        send.performClick();
        waitFor(() -> !first.equals(routes.lastCode("13800000003")));
        String code = routes.lastCode("13800000003");
        // Picks a wrong code that always differs from the real one. If the real code is "0000",
        // "1111" is typed; otherwise "0000" is typed.
        typeCode(confirm, code.equals("0000") ? "1111" : "0000");
        waitFor(() -> confirm.getString(R.string.codeconfim_codeerror).equals(ShadowToast.getTextOfLatestToast()));
        // The resend button is still off right after the error, because the countdown goes on. The
        // next wait holds until it is enabled again.
        assertFalse(send.isEnabled());
        waitFor(send::isEnabled);
        typeCode(confirm, code);
        waitFor(confirm::isFinishing);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        Activity again = open(settings.getIntent());
        waitFor(() -> texts(again).contains("13800000003"));
        assertTrue(click(again, R.id.rl_tel_status) instanceof AnonymousCallCheckedActivity);
    }

    /** The latest dialog once it shows the view, for dialogs built from a layout. */
    private static android.app.Dialog dialogWith(int id) {
        // A one-element array, because the lambda can only capture effectively final locals. The
        // last matching dialog in the shown list wins.
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void anAnonymousCallToAnOwnerIsFollowedByTheForcedNote() throws Exception {
        Activity detail = HouseDetailJobsTest.openHouse(3, "汤臣豪园 2室1厅");
        View call = detail.findViewById(R.id.ll_anonmousePhone);
        waitFor(() -> texts(detail).contains("FY1002") && call.isShown());
        call.performClick();
        android.app.Dialog confirm = dialogWith(R.id.btn_yes);
        assertEquals("13800000001", ((android.widget.TextView) confirm.findViewById(R.id.number)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();
        android.app.Dialog numbers = dialogWith(R.id.btn_cancel);
        // Written as AppDriver.find because the class's own private static find(View, String)
        // would otherwise be chosen over the static import, and that one only matches TextViews
        // directly inside a ListView.
        waitFor(() -> AppDriver.find(numbers.getWindow().getDecorView(), "手机139****") != null);
        AppDriver.find(numbers.getWindow().getDecorView(), "座机021****").performClick();
        android.app.Dialog note = dialogWith(R.id.note_edit);
        assertTrue(((android.widget.TextView) note.findViewById(R.id.follow_note_prompt)).getText().toString().contains("汤臣豪园"));
        ((EditText) note.findViewById(R.id.note_edit)).setText("业主同意周末看房");
        note.findViewById(R.id.submit_follow_note).performClick();
        waitFor(() -> note.findViewById(R.id.note_submitted).isShown());
        // The first submit saves the note and shows the submitted mark. The second submit closes
        // the dialog during the click, so no wait is needed.
        note.findViewById(R.id.submit_follow_note).performClick();
        assertFalse(note.isShowing());
        Activity follows = click(detail, R.id.ll_follow);
        waitFor(() -> texts(follows).contains("业主同意周末看房"));
    }

    @Test
    public void aForcedUpdateFromTheServerBlocksUntilTheUserUpdates() throws Exception {
        Activity settings = settings("zhangwei");
        SettingRoutes server = Servers.backend.area(SettingRoutes.class);
        // Makes the server demand a newer version. The finally block clears it, so later tests are
        // not blocked even if this one fails.
        server.requireVersion("2.1.0");
        try {
            settings.findViewById(R.id.tv_sync_data).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && settings.getString(R.string.update_content).equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
            android.app.AlertDialog forced = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            // The forced dialog must not be cancelable. Its positive button leads on to the
            // new-version dialog.
            assertFalse(shadowOf(forced).isCancelable());
            forced.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != forced
                    && "发现新版本2.1.0".equals(String.valueOf(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        } finally {
            server.requireVersion(null);
        }
    }
}
