/*
 * Runs the app's IM stack against an in-process XmppServer that holds three accounts, with a
 * second smack client logged in as LI sending to the app user ME. setUp resets the singletons,
 * points EALLParameters at the server's port, stores the user id and IM credentials, and opens the
 * IM databases before any connection exists. The app connects only when a test calls connectApp.
 * tearDown requests state 1 before closing the other client and the server, the reverse of setUp's
 * order. Each test sends packets from LI and polls the app's stores with waitFor until the
 * expected change shows up.
 */
package com.dalmevio.im.xmpp;

import android.content.Context;

import com.dalmevio.beaver.AppDriver;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.im.db.EALLGroupHelper;
import com.dalmevio.im.db.EALLUserHelper;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.service.KFSettingsManager;
import com.dalmevio.im.service.KFXmppManager;
import com.dalmevio.im.ui.entity.EALLChatEntity;
import com.dalmevio.im.ui.entity.EALLConversationEntity;
import com.dalmevio.im.utils.EALLMessageMaker;
import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.stubs.xmpp.XmppServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.GroupXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.GroupMessage;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Messages and group commands from another smack client reach the app's stores through the stand-in server. */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class ImXmppTest {
    /**
     * Account names; setUp gives each one the password "pass_" followed by the name.
     */
    private static final String ME = "75171975_me", LI = "75171975_li", WANG = "75171975_wang";
    private XmppServer server;
    private XMPPConnection li;
    private Context ctx;

    /** The app keeps its database and connection in singletons; each test starts with a new application. */
    private static void resetSingletons() throws Exception {
        AppDriver.newInstall();
        // Each class is passed to AppDriver.clear with the name of its static singleton field, so
        // these two objects are not carried over from an earlier test.
        AppDriver.clear(new Object[][] { { KFXmppManager.class, "sXmppManager" }, { XmppBuddies.class, "sXmppBuddies" } });
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        Map<String, String> accounts = new HashMap<String, String>();
        for (String u : new String[] { ME, LI, WANG }) {
            accounts.put(u, "pass_" + u);
        }
        server = new XmppServer(accounts);
        EALLParameters.IM_HOST = "127.0.0.1";
        // The server is started with 0, and the port it returns is the one both the app and li
        // connect to. The app takes its host and port from these static fields, so they must be
        // set before connectApp.
        EALLParameters.IM_PORT = server.start(0);
        ctx = RuntimeEnvironment.getApplication();
        SharePreferenceWrap sp = new SharePreferenceWrap();
        sp.putString("user_id", ME);
        // user_id makes ME the app's own user.
        sp.putString("init_number", "75171975");
        // the IM database opens before the connection, as in LoginControl.initData
        EALLUserHelper.getUserHelper(ctx);
        KFConversationHelper.getConversationHelper(ctx);
        KFMessageHelper.getMessageHelper(ctx);
        KFSettingsManager.getSettingsManager(ctx).setUsername(ME);
        KFSettingsManager.getSettingsManager(ctx).setPassword("pass_" + ME);
        // li's connection uses the same host and port with the security mode set to disabled, so
        // no TLS is negotiated with the test server.
        ConnectionConfiguration config = new ConnectionConfiguration(EALLParameters.IM_HOST, EALLParameters.IM_PORT);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        li = new GroupXMPPConnection(config);
        li.connect();
        // li is logged in before the app connects, so in
        // messageSentWhileOfflineArrivesAfterConnect its message reaches the server while ME is
        // still offline.
        li.login(LI, "pass_" + LI, "test");
    }

    @After
    public void tearDown() throws Exception {
        // State 1 is requested while li and the server are still up, the reverse of the order in
        // setUp.
        KFXmppManager.getInstance(ctx).xmppRequestStateChange(1);
        li.disconnect();
        server.stop();
    }

    private void sendText(String text) {
        // A chat message to ME's bare JID on the server host, with a body made by EALLMessageMaker
        // and its other three arguments left empty.
        Message m = new Message(ME + "@127.0.0.1", Message.Type.chat);
        m.setBody(EALLMessageMaker.MakeUpTextBody(text, "", "", ""));
        li.sendPacket(m);
    }

    private void connectApp() {
        // Requests state 3 and requires getConnectionStatus to read 3 as soon as the call returns,
        // so the request has to finish before it returns.
        KFXmppManager.getInstance(ctx).xmppRequestStateChange(3);
        assertEquals(3, KFXmppManager.getInstance(ctx).getConnectionStatus());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 s, idling the main looper between checks so that work queued there
        // can run; once time is up, fail throws and ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private Callable<Boolean> stored(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Looks through what getMessages returns for LI with arguments 0 and 20 for a
                // message whose text matches exactly.
                for (EALLChatEntity e : KFMessageHelper.getMessageHelper(ctx).getMessages(LI, 0, 20)) {
                    if (text.equals(e.getText())) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void chatMessageReachesMessageStoreAndConversationList() throws Exception {
        connectApp();
        sendText("今晚看房");
        waitFor(stored("今晚看房"));
        EALLConversationEntity conversation = null;
        // The conversation is found by its name, LI; its message and type must come from the chat
        // that was just stored.
        for (EALLConversationEntity c : KFConversationHelper.getConversationHelper(ctx).getAllConversation()) {
            if (LI.equals(c.getName())) {
                conversation = c;
            }
        }
        assertEquals("今晚看房", conversation.getMsg());
        assertEquals("chat", conversation.getType());
    }

    @Test
    public void messageSentWhileOfflineArrivesAfterConnect() throws Exception {
        // Sent before connectApp, so the server has to hold the message and deliver it once ME
        // logs in.
        sendText("离线消息");
        connectApp();
        waitFor(stored("离线消息"));
    }

    @Test
    public void groupCommandsChangeTheStoredGroup() throws Exception {
        connectApp();
        // The group commands go to group_allocator on the server host, not to a user, with a group
        // id built from LI's id.
        final String groupid = LI + "#1";
        GroupMessage add = new GroupMessage();
        add.setTo("group_allocator@127.0.0.1");
        add.setChatType("chat");
        add.setGroupid(groupid);
        add.setGroupname("");
        add.setBody("");
        add.setCommand("addmember");
        // Members are comma-separated. The wait below also expects LI, the sender, among the
        // stored members, even though only ME and WANG are listed here.
        add.setMembers(ME + "," + WANG);
        li.sendPacket(add);
        final EALLGroupHelper groups = EALLGroupHelper.getGroupHelper(ctx);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // containsGroup is checked first, so getMembers is called only after the group
                // exists.
                return groups.containsGroup(groupid) && groups.getMembers(groupid).contains(LI) && groups.getMembers(groupid).contains(WANG);
            }
        });
        GroupMessage del = new GroupMessage();
        del.setTo("group_allocator@127.0.0.1");
        del.setChatType("chat");
        del.setGroupid(groupid);
        del.setGroupname("");
        del.setBody("");
        del.setCommand("delmember");
        // delmember names only WANG. The wait ends as soon as WANG is gone and does not check
        // whether LI or ME remain.
        del.setMembers(WANG);
        li.sendPacket(del);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !groups.getMembers(groupid).contains(WANG);
            }
        });
    }
}
