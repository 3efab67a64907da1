/*
 * Checks the main tab host after login. One test has a second XMPP login send a text and waits for
 * it on the messages tab; the other steps through tabs 0 to 4 and waits for each tab's expected
 * texts.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;

import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.stubs.Servers;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.GroupXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** After a login, each bottom tab opens its first page with the server's data. */
@RunWith(EallTestRunner.class)
public class MainTabsJobsTest {

    @Test
    public void aColleaguesMessageAppearsInTheMessagesTab() throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", Servers.xmppPort);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection lina = new GroupXMPPConnection(config);
        lina.connect();
        lina.login("8001_lina", "pass_8001_lina", "test");
        // The message is sent after the tab is already showing, so the tab must update live rather
        // than only when it loads.
        MessageJobsTest.say(lina, "今晚看房");
        waitFor(() -> texts(main).contains("今晚看房"));
        lina.disconnect();
    }

    @Test
    public void eachTabShowsItsFirstPage() throws Exception {
        Activity main = login("zhangwei");
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Row i lists the texts tab i must show; the first text of each row also serves as the
        // marker that must disappear once the next tab is chosen.
        String[][] shown = {{"浦东在售", "滨江大厦 2室1厅"}, {"刘女士", "陈先生"}, {"求购客户", "出售房源", "预约看房"},
                {"消息助手"}, {"扫描二维码", "贷款计算器", "同事通讯录", "采房/发房"}};
        for (int i = 0; i < shown.length; i++) {
            tabs.setCurrentTab(i);
            List<String> expected = Arrays.asList(shown[i]);
            // waitFor retries until all texts of the tab are present, which allows for pages that
            // load their data after the switch.
            waitFor(() -> texts(main).containsAll(expected));
            if (i > 0) {
                // The previous tab's first text must be gone, so each switch replaces the page on
                // screen.
                assertFalse(texts(main).contains(shown[i - 1][0]));
            }
        }
    }
}
