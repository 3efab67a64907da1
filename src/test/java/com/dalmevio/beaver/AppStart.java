/*
 * Walks the app through one full session and saves a screenshot at each stop with shot. It boots,
 * launches from the launcher intent, follows the welcome screen to login and submits the login
 * form. It then visits the five main tabs in order, and also a second pager page on the first two,
 * before opening settings directly. Screenshot names start with a number so they sort in the order
 * they were taken.
 */
package com.dalmevio.beaver;

import static com.dalmevio.beaver.AppDriver.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher intent, with the stand-in servers, logged in
 * with a seed account; each screen reached is written under target/screens. Not one of the tests.
 */
@RunWith(EallTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        boot();
        Activity welcome = launch();
        shot(welcome, "1-welcome");
        Activity login = follow(welcome);
        settle();
        shot(login, "2-login");
        ((EditText) login.findViewById(R.id.login_num)).setText(System.getProperty("company", "8001"));
        ((EditText) login.findViewById(R.id.login_account)).setText(System.getProperty("account", "zhangwei"));
        ((EditText) login.findViewById(R.id.login_passwd)).setText(System.getProperty("password", "123456"));
        // The three fields above read the system properties company, account and password, so
        // another login can be given with -D options; without them the seed login is used.
        login.findViewById(R.id.login_btn_commit).performClick();
        Activity main = follow(login);
        // The condition is already true, so this call is made for whatever waitFor itself does
        // before it checks the condition.
        waitFor(() -> true);
        shot(main, "3-main");
        // The names only label screenshots; index i picks the tab, so this order must match the
        // tab host's order. The names run from 4-tab-house to 8-tab-tools.
        String[] tabs = {"house", "custom", "grab", "message", "tools"};
        for (int i = 0; i < tabs.length; i++) {
            ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(i);
            waitFor(() -> true);
            shot(main, (4 + i) + "-tab-" + tabs[i]);
            // Only tabs 0 and 1 are given a pager step, at page 2 - i: tab 0 goes to page 2 and
            // tab 1 to page 1. The pager is looked up by R.id.custom_pagers in whatever the
            // current tab shows.
            if (i < 2) {
                ((android.support.v4.view.ViewPager) main.findViewById(R.id.custom_pagers)).setCurrentItem(2 - i);
                waitFor(() -> true);
                shot(main, (4 + i) + "b-tab-" + tabs[i] + "-page" + (2 - i));
            }
        }
        // Settings is opened by an explicit intent, not through the tools tab menu, so no menu
        // click is needed before the last screenshot.
        shot(open(new Intent(main, com.dalmevio.beaver.activity.SettingActivity.class)), "9-setting");
    }
}
