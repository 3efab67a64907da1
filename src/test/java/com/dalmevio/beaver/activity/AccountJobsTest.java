/*
 * Tests the login and account flows end to end. Each test boots in setUp, launches from the
 * launcher intent and follows started screens with the AppDriver helpers, then checks started
 * intents, toasts and the stored token. typeLogin fills in and submits the form; loginAs chains
 * launch, the login screen and the screen started after submitting. The expected texts and
 * outcomes depend on the accounts and lists the backend is seeded with.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.module.api.UrlManager;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.SettingRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and account jobs, from the launcher intent, against the stand-in servers. */
@RunWith(EallTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        boot();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertions failed.
        settle();
    }

    /**
     * Returns the same login screen so callers can pass it straight to follow. The submit is only
     * a click, so any outcome has to be read with follow, waitFor or nextStarted afterwards.
     */
    private static Activity typeLogin(Activity login, String company, String account, String password) {
        ((EditText) login.findViewById(R.id.login_num)).setText(company);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_passwd)).setText(password);
        login.findViewById(R.id.login_btn_commit).performClick();
        return login;
    }

    private static Activity loginAs(String account) {
        Activity login = follow(launch());
        assertTrue(login instanceof LoginActivity);
        // The login-screen assertion holds only while no token is stored. Company and password are
        // fixed, so only the account changes between callers.
        return follow(typeLogin(login, "8001", account, "123456"));
    }

    @Test
    public void withoutTokenWelcomeLeadsToLoginAndResultMinusOneToTheGuidePagesThenLogin() {
        // With no stored token, the welcome screen's next started intent is the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
        // Copies the launcher intent and adds the extra result = -1, which makes the welcome
        // screen start the guide pages instead.
        Activity welcome = open(new Intent(launch().getIntent()).putExtra("result", -1));
        Activity guide = follow(welcome);
        assertTrue(guide instanceof SplashActivity);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.splash_pager);
        assertEquals(5, pages.getAdapter().getCount());
        // Steps through pages 1 to 4 so the last page (index 4 of 5) is current; the enter button
        // is shown only there.
        for (int i = 1; i < 5; i++) {
            pages.setCurrentItem(i);
            waitFor(() -> true);
        }
        assertTrue(guide.findViewById(R.id.splash_enter).isShown());
        guide.findViewById(R.id.splash_enter).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void seedAccountReachesMainTabsWithTheFirstListAndAStoredTokenSkipsLogin() {
        Activity main = loginAs("zhangwei");
        assertTrue(main instanceof MainTabActivity);
        waitFor(() -> texts(main).contains("浦东在售"));
        // The failure message is the whole text list, so a failing run prints what the screen
        // actually showed.
        assertTrue(texts(main).toString(), texts(main).containsAll(java.util.Arrays.asList("房源", "客源", "抢单", "消息", "工具")));

        // A second launch in the same test goes straight to the main tabs, because the login above
        // stored a token.
        Activity again = follow(launch());
        assertTrue(again instanceof MainTabActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        Activity login = follow(launch());
        typeLogin(login, "8001", "zhangwei", "wrong");
        waitFor(() -> "公司编号、账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts no screen at all.
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty account is checked right after the click with no wait, so the refusal and its
        // toast have to happen during the click itself.
        typeLogin(login, "8001", "", "123456");
        assertEquals(login.getString(R.string.login_accountnum), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void ticketLoginAsksForTheSmsCodeThenOpensMainTabs() {
        // This account's login starts the code screen, and its intent carries the expected code as
        // the extra "code".
        Activity login = typeLogin(follow(launch()), "8001", "lina", "123456");
        Intent codeIntent = nextStarted(login);
        Activity code = open(codeIntent);
        assertTrue(code instanceof CodeConfimActivity);
        EditText input = (EditText) code.findViewById(R.id.codeconfim_focuse_edittext);
        // Appends the code one character at a time, as typing would, instead of setting the whole
        // text at once.
        for (char c : codeIntent.getStringExtra("code").toCharArray()) {
            input.append(String.valueOf(c));
        }
        waitFor(code::isFinishing);
        assertEquals(1, shadowOf(code).getResultCode());
        // Result code 1 is handed back to the login screen with receiveResult, because nothing
        // else passes results between the activities the test drives.
        shadowOf(login).receiveResult(codeIntent, 1, shadowOf(code).getResultIntent());
        assertTrue(follow(login) instanceof MainTabActivity);
    }

    @Test
    public void logoutFromSettingsGoesBackToLogin() {
        Activity main = loginAs("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> true);
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        Intent settingIntent = nextStarted(main);
        Activity setting = open(settingIntent);
        setting.findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_rl).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(1, shadowOf(setting).getResultCode());
        // With the default "x", a missing key fails the check, so passing shows the token was
        // stored as an empty string.
        assertEquals("", new SharePreferenceWrap().getString("token", "x"));
        // The settings result (code 1, no data) makes the main screen start login.
        shadowOf(main).receiveResult(settingIntent, 1, null);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aForcedLogoutOrAnExpiredTokenTakesTheAppBackToLogin() {
        Activity kicked = loginAs("zhangwei");
        // The backend marks the account as forced out; switching to tab 1 then makes a request
        // that runs into this.
        Servers.backend.area(SettingRoutes.class).forceLogout("zhangwei");
        ((FragmentTabHost) kicked.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Activity login = open(nextStarted(kicked));
        assertTrue(login instanceof LoginActivity);
        assertEquals("您的账号已被强制下线，请重新登录", ShadowToast.getTextOfLatestToast());
        // The earlier screens, never destroyed in a test, each asked for the login screen too: keep this one.
        shadowOf(login).clearNextStartedActivities();
        Activity main = follow(typeLogin(login, "8001", "zhangwei", "123456"));
        waitFor(() -> texts(main).contains("浦东在售"));
        // Replaces the token the client sends with "expired". The request on tab 1 is refused, and
        // the app clears the stored token, shows the expiry toast and starts login.
        UrlManager.initToken("expired");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", new SharePreferenceWrap().getString("token", "x"));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
