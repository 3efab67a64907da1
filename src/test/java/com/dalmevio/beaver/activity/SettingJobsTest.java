package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The settings jobs, from the Tools tab's settings menu after a login. */
@RunWith(EallTestRunner.class)
public class SettingJobsTest {

    @After
    public void tearDown() {
        settle();
    }

    private static Activity settings(String account) throws Exception {
        Activity main = login(account);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> true);
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        return follow(main);
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return follow(activity);
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void back(Activity from, Intent started, Activity to) {
        waitFor(from::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void profileShowsTheAgentAndSavesAnIntroduction() throws Exception {
        Activity settings = settings("zhangwei");
        Activity profile = click(settings, R.id.rl_center);
        assertTrue(profile instanceof ProfileActivity);
        waitFor(() -> texts(profile).containsAll(Arrays.asList("张伟", "浦东一店", "陆家嘴,张江", "陆家嘴花园,汤臣豪园")));
        profile.findViewById(R.id.ll_introduce).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_introduce)).setText("  十年浦东经验  ");
        dialog.findViewById(R.id.btn_save).performClick();
        waitFor(() -> !dialog.isShowing());
        assertTrue(texts(profile).contains("十年浦东经验"));
        Activity again = click(settings, R.id.rl_center);
        waitFor(() -> texts(again).contains("十年浦东经验"));
    }

    @Test
    public void aFocusCommunityIsSearchedAddedAndShown() throws Exception {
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
        found.performItemClick(null, 1, 1);
        back(search, searchIntent, community);
        waitFor(() -> texts(community).containsAll(Arrays.asList("田林新苑", "静安商厦")));
        shadowOf(community).clickMenuItem(R.id.menu_save);
        back(community, communityIntent, profile);
        waitFor(() -> texts(profile).contains("田林新苑,静安商厦"));
    }
}
