/*
 * Sends the current place from a chat and checks both what a colleague's XMPP connection receives
 * and what the map screen is given. The test plants a last-known GPS fix and a Geocoder whose
 * reverse lookup answers one fixed address, and puts that Geocoder in the static
 * MKSearch.geocoderService. It also logs a second user in over Smack, so that an incoming message
 * creates a conversation to open. Each picker's result intent is handed to the chat with
 * receiveResult, and the colleague's inbox queue is polled for the JSON body. tearDown clears the
 * static geocoder and disconnects the connection, so later tests start without them.
 */
package com.dalmevio.beaver.activity;

import static com.dalmevio.beaver.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.MKSearch;
import com.dalmevio.beaver.EallTestRunner;
import com.dalmevio.beaver.R;
import com.dalmevio.im.ui.activity.ShowLocationPageActivity;
import com.dalmevio.stubs.Servers;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.GroupXMPPConnection;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The chat's location jobs: the current place sent to a colleague and shown on the map. */
@RunWith(EallTestRunner.class)
public class LocationJobsTest {
    /**
     * Kept in a field so that tearDown disconnects it even when an assertion fails partway
     * through.
     */
    private XMPPConnection lina;

    @After
    public void tearDown() {
        // geocoderService is static, so unless it is reset here it would carry over into later
        // tests.
        MKSearch.geocoderService = null;
        if (lina != null) lina.disconnect();
    }

    @Test
    public void theCurrentPlaceIsSentAndOpensOnTheMap() throws Exception {
        Activity main = login("zhangwei");
        Context app = main.getApplicationContext();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The fix is placed on the application context's LocationManager, at the same coordinates
        // as the planted address.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Geocoder geocoder = new Geocoder(app);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("人民广场");
        place.setAddressLine(0, "上海市黄浦区人民大道");
        place.setLocality("上海市");
        place.setLatitude(31.2304);
        place.setLongitude(121.4737);
        // setFromLocation makes reverse lookups on this Geocoder answer with this one place, so
        // the address seen later comes from here.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
        MKSearch.geocoderService = geocoder;

        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", Servers.xmppPort);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        lina = new GroupXMPPConnection(config);
        lina.connect();
        // The password follows the same "pass_" plus user pattern as MessageJobsTest.connect.
        lina.login("8001_lina", "pass_8001_lina", "test");
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        // Every Message packet that reaches this connection is queued here and polled later, so
        // none is lost between waits.
        lina.addPacketListener(p -> inbox.add((Message) p), new PacketTypeFilter(Message.class));
        // This incoming text creates the conversation row that the chat is opened from.
        MessageJobsTest.say(lina, "你在哪");
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitFor(() -> texts(main).contains("你在哪"));
        ((ListView) main.findViewById(R.id.conversation_lv_list)).performItemClick(null, MessageJobsTest.conversation(main, "你在哪"), 0);
        Activity chat = follow(main);
        waitFor(() -> texts(chat).contains("你在哪"));

        chat.findViewById(R.id.chat_location).performClick();
        Intent pick = nextStarted(chat);
        Activity send = open(pick);
        // The send page showing the planted address line proves it used the Geocoder set above.
        waitFor(() -> texts(send).contains("上海市黄浦区人民大道"));
        shadowOf(send).clickMenuItem(R.id.action_send);
        assertTrue(send.isFinishing());
        // RESULT_OK is passed explicitly; only the result data is taken from the finished send
        // page.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        Message[] got = new Message[1];
        waitFor(() -> (got[0] = inbox.poll()) != null);
        // The body is JSON with a content object; the latitude arrives as the string "31.2304",
        // not as a number.
        JSONObject sent = JSON.parseObject(got[0].getBody()).getJSONObject("content");
        assertEquals("人民广场", sent.getString("name"));
        assertEquals("31.2304", sent.getString("lat"));

        // shown skips hidden views, since chat rows repeat ids, and returns the visible
        // shared-location bubble once it is drawn.
        waitFor(() -> MessageJobsTest.shown(chat.getWindow().getDecorView(), R.id.rl_share) != null);
        MessageJobsTest.shown(chat.getWindow().getDecorView(), R.id.rl_share).performClick();
        Intent map = nextStarted(chat);
        assertEquals(ShowLocationPageActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the latitude as a string extra with the same text as in the
        // message.
        assertEquals("31.2304", map.getStringExtra("lat"));
        // The map page is only opened, which checks that it starts with this intent.
        open(map);

        // 位置报告：定位后带着地址自行关闭
        chat.findViewById(R.id.chat_report).performClick();
        Intent ask = nextStarted(chat);
        Activity report = open(ask);
        // The report page finishes by itself after locating, with no tap needed.
        waitFor(report::isFinishing);
        shadowOf(chat).receiveResult(ask, Activity.RESULT_OK, shadowOf(report).getResultIntent());
        waitFor(() -> (got[0] = inbox.poll()) != null);
        // The second message's content carries the address line from the planted place.
        assertEquals("上海市黄浦区人民大道", JSON.parseObject(got[0].getBody()).getJSONObject("content").getString("address"));
    }
}
