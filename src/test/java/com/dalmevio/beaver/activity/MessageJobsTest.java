/*
 * Drives the app's messaging features end to end under Robolectric. Most tests log in as one user
 * through AppDriver and open colleague accounts on the local XMPP server with connect, then check
 * both the screens and what those accounts receive. Incoming traffic comes from say or from
 * packets sent on a colleague connection. Outgoing traffic is captured in queues that packet
 * listeners fill, and next and content drain them. View helpers find conversation rows, shown
 * views and nested edit fields so a test can tap what a user would, and the peer field carries the
 * latest colleague connection from connect to the group test and tearDown.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.activity.EALLMUChatActivity;
import com.dalmevio.im.utils.EALLMessageMaker;
import com.dalmevio.stubs.Servers;
import com.dalmevio.stubs.server.ImRoutes;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.GroupXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.GroupMessage;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Messages tab jobs, with colleagues logged in to the XMPP stand-in. */
@RunWith(EallTestRunner.class)
public class MessageJobsTest {
    /**
     * Holds the connection made by the latest connect call. tearDown disconnects it, and the group
     * test sends its group packets through it.
     */
    private XMPPConnection peer;

    /**
     * Opens a session with security disabled to the XMPP port published by Servers. It logs in
     * with the password pass_ plus the user id and the resource test, so connect("8001_lina") uses
     * pass_8001_lina. Each call replaces peer.
     */
    private XMPPConnection connect(String user) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", Servers.xmppPort);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        peer = new GroupXMPPConnection(config);
        peer.connect();
        peer.login(user, "pass_" + user, "test");
        return peer;
    }

    @After
    public void tearDown() {
        // Null when a test never called connect.
        if (peer != null) peer.disconnect();
    }

    /**
     * Switches the main screen's tab host to index 3, where the conversation list lives, and
     * returns the same activity so it can wrap login. Tests call it again after visiting tab 0 to
     * come back to the list.
     */
    private static Activity messagesTab(Activity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitFor(() -> true);
        return main;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Sends zhangwei a text chat message from the connection, as a colleague's phone would. */
    static void say(XMPPConnection from, String text) {
        // Addressed to the logged-in user's full JID on the local server. The body is built by the
        // app's own message maker, with the three extra fields left empty, so the app parses it
        // like one of its own texts.
        Message m = new Message("8001_zhangwei@127.0.0.1", Message.Type.chat);
        m.setBody(EALLMessageMaker.MakeUpTextBody(text, "", "", ""));
        from.sendPacket(m);
    }

    /** The messages that reach a colleague's connection (the stand-in connection hands them to listeners). */
    private static <T extends Packet> BlockingQueue<T> inbox(XMPPConnection c, Class<T> type) {
        BlockingQueue<T> q = new LinkedBlockingQueue<T>();
        // The filter admits only packets of the requested class, so the cast always succeeds, and
        // packets are queued in arrival order. The queue must be registered before the app sends,
        // because a listener only sees packets that arrive after it is added.
        c.addPacketListener(p -> q.add(type.cast(p)), new PacketTypeFilter(type));
        return q;
    }

    private static <T> T next(BlockingQueue<T> q) {
        Object[] m = new Object[1];
        // Polls inside waitFor until a packet arrives. The one-element array carries the polled
        // value out of the lambda, which cannot assign a local variable.
        waitFor(() -> (m[0] = q.poll()) != null);
        @SuppressWarnings("unchecked") T t = (T) m[0];
        return t;
    }

    /** The content of the next message a colleague receives: {"type":..,"content":{..}}. */
    private static JSONObject content(BlockingQueue<Message> q) {
        // Parses the body of the next chat message as JSON and returns its content object. The
        // tests read its text field for typed messages, url for images and id for house cards.
        return JSON.parseObject(next(q).getBody()).getJSONObject("content");
    }

    /** The shown view with this id (list rows repeat ids). */
    static View shown(View v, int id) {
        // Hidden subtrees are skipped whole, so a hidden row with the same id is never returned.
        // The search is depth first and returns the first shown match, or null.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = shown(((android.view.ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    private static EditText editText(View v) {
        // Depth-first search for the first EditText under v, shown or not. It reaches the input
        // inside the rename dialog without knowing its id.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** The position of the conversation row that shows the text (rows that earlier tests left may come first). */
    static int conversation(Activity main, String text) {
        ListView list = (ListView) main.findViewById(R.id.conversation_lv_list);
        // AppDriver's find locates the view showing the text, and getPositionForView maps it back
        // to an adapter position, so the test does not depend on row order.
        return list.getPositionForView(find(list, text));
    }

    /** Taps the list row that shows the text (the rows take their own clicks). */
    private static void tapRow(Activity a, String text) {
        // Waits first because the list may still be loading its rows.
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        View cell = find(a.getWindow().getDecorView(), text);
        // Climbs from the matching text view to the direct child of the ListView, the row itself,
        // so performClick reaches the row's own handler.
        while (!(cell.getParent() instanceof ListView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
    }

    @Test
    public void textAndImageExchangedWithAColleague() throws Exception {
        Activity main = messagesTab(login("zhangwei"));
        XMPPConnection lina = connect("8001_lina");
        // The colleague's queue is registered before anything is sent, so it captures every
        // message the app sends to that account.
        BlockingQueue<Message> inbox = inbox(lina, Message.class);
        say(lina, "今晚看房");
        waitFor(() -> texts(main).contains("今晚看房"));
        ListView list = (ListView) main.findViewById(R.id.conversation_lv_list);
        // Taps by adapter position with a null view, which fires the list's item click listener
        // that opens the chat.
        list.performItemClick(null, conversation(main, "今晚看房"), 0);
        Activity chat = follow(main);
        assertTrue(chat instanceof EALLChatActivity);
        // Both the received text and the colleague's display name must show before the test starts
        // sending.
        waitFor(() -> texts(chat).contains("今晚看房") && texts(chat).contains("李娜"));

        // 空消息不发出
        click(chat, R.id.chat_send);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("好的");
        click(chat, R.id.chat_send);
        // This must be the first message the colleague receives, which shows the earlier click
        // with an empty input sent nothing. The null poll below confirms no second message
        // followed.
        assertEquals("好的", content(inbox).getString("text"));
        waitFor(() -> texts(chat).contains("好的"));
        assertNull(inbox.poll());

        say(lina, "再约");
        waitFor(() -> texts(chat).contains("再约"));

        // A 40 by 30 JPEG written to the app's cache directory serves as the photo returned from
        // the picker.
        File photo = new File(chat.getCacheDir(), "room.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(chat, R.id.chat_image);
        Intent pick = nextStarted(chat);
        // Answers the intent the image button started with RESULT_OK and the file URI, the way a
        // gallery returns a pick.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The image message must carry a url under the backend's files/ path, and downloading it
        // must return at least one byte, so the upload reached the server.
        String url = content(inbox).getString("url");
        assertTrue(url, url.startsWith(Servers.backend.getBaseUrl() + "files/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** Logs in, opens the Tools tab and taps the 同事通讯录 tile. */
    private static Activity addressBook() throws Exception {
        Activity main = login("zhangwei");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        waitFor(() -> texts(main).contains("同事通讯录"));
        GridView grid = (GridView) GatherJobsTest.find(main.getWindow().getDecorView(), "同事通讯录", GridView.class);
        // Finds the tile by its drawable tag rather than its text and clicks it with its own view
        // and position. Each tile's tag is read as an Integer.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ((Integer) grid.getChildAt(i).getTag() == R.drawable.tools_contact) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return follow(main);
    }

    @Test
    public void aColleaguesProfileFromTheAddressBookOpensTheChat() throws Exception {
        Activity book = addressBook();
        // The list counts as loaded once colleague names, a store name and a phone number all
        // appear.
        waitFor(() -> texts(book).containsAll(Arrays.asList("李娜", "王强", "浦东一店", "13800000003")));
        tapRow(book, "李娜");
        Activity profile = follow(book);
        waitFor(() -> texts(profile).contains("13800000002"));
        // The profile's send-message row must start the chat activity with the colleague's id in
        // the user_id extra. The intent is checked rather than opened.
        click(profile, R.id.appkefu_send_message_layout);
        Intent chat = nextStarted(profile);
        assertEquals(EALLChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("8001_lina", chat.getStringExtra("user_id"));
    }

    @Test
    public void aContactSyncPushRefreshesTheAddressBook() throws Exception {
        Activity book = addressBook();
        waitFor(() -> texts(book).contains("王强"));
        assertFalse(texts(book).contains("赵敏"));
        // Searching for a name that matches no colleague brings up the empty view, so the final
        // check shows the refresh also cleared the empty state.
        MenuItem search = shadowOf(book).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("孙悟空", false);
        waitFor(() -> book.findViewById(R.id.no_contact).isShown());
        // The backend adds the new colleague first, then the XMPP server pushes the synccontact
        // command to the logged-in user, which must make the app fetch and list that colleague.
        Servers.backend.area(ImRoutes.class).addColleague("8001_zhaomin", "赵敏", "徐汇二店", "13800000009");
        Servers.xmpp.pushUpdate("8001_zhangwei", "synccontact");
        ListView list = (ListView) book.findViewById(R.id.tab_address_listView);
        waitFor(() -> {
            // Scrolls to the last row on every poll, since the new row may be off screen.
            list.setSelection(list.getCount() - 1);
            return texts(book).contains("赵敏");
        });
        assertFalse(book.findViewById(R.id.no_contact).isShown());
    }

    @Test
    public void anAppointmentPushRaisesItsNotificationThatOpensTheClientTab() throws Exception {
        Activity main = login("zhangwei");
        // A notice push to the logged-in user must make the app post a notification whose content
        // text is the pushed text.
        Servers.xmpp.pushNotice("8001_zhangwei", 99, "刘女士预约明天十点看房");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() > 0);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("刘女士预约明天十点看房", shadowOf(n).getContentText().toString());
        // Opens the intent saved in the notification's PendingIntent, as a tap would, and expects
        // the main screen to land on tab index 1.
        Activity tab = open(shadowOf(n.contentIntent).getSavedIntent());
        waitFor(() -> ((FragmentTabHost) tab.findViewById(android.R.id.tabhost)).getCurrentTab() == 1);
    }

    @Test
    public void aChatBecomesAGroupThatIsRenamedAndGetsItsMembersMessages() throws Exception {
        Activity main = messagesTab(login("zhangwei"));
        // Only group packets reach this queue. The connection itself stays in peer so the group
        // packets below can be sent from it.
        BlockingQueue<GroupMessage> lina = inbox(connect("8001_lina"), GroupMessage.class);
        // From the conversation menu the user picks one colleague and starts a single chat. Adding
        // a second colleague from that chat's profile must then turn it into a group chat
        // activity.
        shadowOf(main).clickMenuItem(R.id.menu_new_chat);
        Activity start = follow(main);
        tapRow(start, "李娜");
        click(start, R.id.start_chat_btn_layout);
        Activity chat = follow(start);
        assertEquals("8001_lina", chat.getIntent().getStringExtra("user_id"));
        shadowOf(chat).clickMenuItem(R.id.menu_chat_profile);
        Activity single = follow(chat);
        waitFor(() -> single.findViewById(R.id.addmember) != null && single.findViewById(R.id.addmember).isShown());
        click(single, R.id.addmember);
        Activity pick = follow(single);
        tapRow(pick, "王强");
        click(pick, R.id.add_chat_btn_layout);
        Activity group = follow(pick);
        assertTrue(group instanceof EALLMUChatActivity);
        // Adding a member must send existing members an addmember command. Its group id is then
        // used to check that the server's member set holds exactly the three accounts.
        GroupMessage added = next(lina);
        assertEquals("addmember", added.getCommand());
        String groupid = added.getGroupid();
        assertEquals(new HashSet<String>(Arrays.asList("8001_zhangwei", "8001_lina", "8001_wangqiang")), Servers.xmpp.members(groupid));

        // A group packet from the colleague's connection to the group allocator address, with
        // empty name, command and members, is an ordinary group text that the open group chat must
        // show.
        GroupMessage hello = new GroupMessage();
        hello.setTo("group_allocator@127.0.0.1");
        hello.setChatType("chat");
        hello.setGroupid(groupid);
        hello.setGroupname("");
        hello.setCommand("");
        hello.setMembers("");
        hello.setBody(EALLMessageMaker.MakeUpTextBody("大家好", "", "", ""));
        peer.sendPacket(hello);
        waitFor(() -> texts(group).contains("大家好"));
        // The same packet resent with the delmember command must show a removal notice line in the
        // group and also reach the colleague's queue.
        hello.setCommand("delmember");
        hello.setMembers("8001_zhangweiming");
        peer.sendPacket(hello);
        waitFor(() -> texts(group).stream().anyMatch(t -> t.endsWith("移出本群了")));
        assertEquals("delmember", next(lina).getCommand());

        shadowOf(group).clickMenuItem(R.id.menu_chat_profile);
        Activity profile = follow(group);
        waitFor(() -> texts(profile).containsAll(Arrays.asList("群聊名称", "李娜", "王强")));
        // Renaming goes through the latest alert dialog, whose edit field is found by type.
        // Confirming must send the members a setname command carrying the new name.
        click(profile, R.id.appkefu_groupname_layout);
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        editText(rename.getWindow().getDecorView()).setText("看房群");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GroupMessage named = next(lina);
        assertEquals("setname", named.getCommand());
        assertEquals("看房群", named.getGroupname());
    }

    @Test
    public void aConversationIsDeletedInTheMultiDeleteMode() throws Exception {
        Activity main = messagesTab(login("zhangwei"));
        say(connect("8001_wangqiang"), "周末开盘");
        waitFor(() -> texts(main).contains("周末开盘"));
        ListView list = (ListView) main.findViewById(R.id.conversation_lv_list);
        // Checking a row is expected to start the list's multi-select mode, which puts the delete
        // action in the window's decor view, so the test looks for it there rather than in the
        // content.
        list.setItemChecked(conversation(main, "周末开盘"), true);
        waitFor(() -> main.getWindow().getDecorView().findViewById(R.id.menu_delete) != null);
        main.getWindow().getDecorView().findViewById(R.id.menu_delete).performClick();
        waitFor(() -> !texts(main).contains("周末开盘"));
        // the removal runs beside the page's reload: wait for the store, then the page reads it anew
        waitFor(() -> KFConversationHelper.getConversationHelper(main).getAllConversation().stream().noneMatch(c -> "8001_wangqiang".equals(c.getName())));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        messagesTab(main);
        // The helper row is awaited so the absence check runs on a reloaded list, not an empty
        // one.
        waitFor(() -> texts(main).contains("消息助手") && !texts(main).contains("周末开盘"));
    }

    @Test
    public void aHouseCardSharedIntoAChatOpensTheHouseFromThere() throws Exception {
        Activity main = messagesTab(login("zhangwei"));
        XMPPConnection lina = connect("8001_lina");
        BlockingQueue<Message> inbox = inbox(lina, Message.class);
        // The received message creates the colleague's conversation, so the colleague is listed on
        // the recent screen the share step opens.
        say(lina, "有好房吗");
        waitFor(() -> texts(main).contains("有好房吗"));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // Waits for the home tab's pager to exist before switching to page 3, where the house
        // listing appears.
        waitFor(() -> main.findViewById(R.id.custom_pagers) != null);
        ((ViewPager) main.findViewById(R.id.custom_pagers)).setCurrentItem(3);
        waitFor(() -> texts(main).contains("汤臣豪园 2室1厅"));
        GatherJobsTest.row(main, "汤臣豪园 2室1厅");
        Activity detail = follow(main);
        waitFor(() -> texts(detail).contains("FY1002"));
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        waitFor(() -> texts(detail).contains("内部分享"));
        find(detail.getWindow().getDecorView(), "内部分享").performClick();
        Activity recent = follow(detail);
        tapRow(recent, "李娜");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the share dialog must send the colleague a house card whose content id is the
        // house's id.
        JSONObject card = content(inbox);
        assertEquals("H1002", card.getString("id"));

        messagesTab(main);
        // A card's conversation summary shows the [房源] label instead of text.
        waitFor(() -> texts(main).contains("[房源]"));
        ((ListView) main.findViewById(R.id.conversation_lv_list)).performItemClick(null, conversation(main, "[房源]"), 0);
        Activity chat = follow(main);
        // shown is needed because chat rows repeat the card image id. Clicking the visible card
        // image must start the house detail with the same id.
        waitFor(() -> shown(chat.getWindow().getDecorView(), R.id.iv_house) != null);
        shown(chat.getWindow().getDecorView(), R.id.iv_house).performClick();
        Intent house = nextStarted(chat);
        assertEquals(HomeDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("H1002", house.getStringExtra("id"));
    }

    @Test
    public void aSingleChatsHistoryIsClearedFromItsProfile() throws Exception {
        Activity main = messagesTab(login("zhangwei"));
        // The received message creates the conversation whose history is cleared next.
        say(connect("8001_lina"), "明天看房");
        waitFor(() -> texts(main).contains("明天看房"));
        ((ListView) main.findViewById(R.id.conversation_lv_list)).performItemClick(null, conversation(main, "明天看房"), 0);
        Activity chat = follow(main);
        waitFor(() -> texts(chat).contains("明天看房"));
        shadowOf(chat).clickMenuItem(R.id.menu_chat_profile);
        Activity profile = follow(chat);
        // Clearing goes through a confirmation dialog, whose confirm button is tapped by its text.
        tap(profile, "清空消息");
        tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "清空");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        messagesTab(main);
        // After the reload the conversation still lists the colleague but not the cleared text,
        // and reopening the chat shows no history.
        waitFor(() -> texts(main).contains("李娜"));
        assertFalse(texts(main).contains("明天看房"));
        ((ListView) main.findViewById(R.id.conversation_lv_list)).performItemClick(null, conversation(main, "李娜"), 0);
        Activity again = follow(main);
        assertFalse(texts(again).contains("明天看房"));
    }

    @Test
    public void aHouseCardSharedToAColleaguePickedInTheNewShareList() throws Exception {
        // Opens a house through another test's helper, then shares it to a colleague picked from
        // the new-chat list instead of the recent list. The card must reach that colleague with
        // the house id.
        Activity detail = HouseDetailJobsTest.openHouse(3, "汤臣豪园 2室1厅");
        BlockingQueue<Message> inbox = inbox(connect("8001_lina"), Message.class);
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        waitFor(() -> texts(detail).contains("内部分享"));
        tap(detail, "内部分享");
        Activity recent = follow(detail);
        shadowOf(recent).clickMenuItem(R.id.menu_new_chat);
        Activity pick = follow(recent);
        tapRow(pick, "李娜");
        tap(pick, "确定");
        assertEquals("H1002", content(inbox).getString("id"));
    }
}
