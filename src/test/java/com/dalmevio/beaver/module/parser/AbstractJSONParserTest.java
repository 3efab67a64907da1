/*
 * Feeds JSON response envelopes to the parsers and records every EventCenter message that parsing
 * posts. The listener is registered for every MessageType before each test and removed after it.
 * This way events holds only what the current test caused, and listeners from earlier test
 * instances don't pile up on the shared EventCenter. serviceError runs parserWrapString and
 * returns the message of the DalmevioServiceException it throws, failing the test if nothing is
 * thrown.
 */
package com.dalmevio.beaver.module.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalmevio.beaver.entity.PhoneLEntity;
import com.dalmevio.beaver.entity.TokenEntity;
import com.dalmevio.beaver.entity.UpdateEntity;
import com.dalmevio.beaver.event.EventCenter;
import com.dalmevio.beaver.event.EventMessage;
import com.dalmevio.beaver.event.MessageType;
import com.dalmevio.beaver.module.exception.DalmevioServiceException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 响应信封：成功、错误码、token 过期/被迫登出事件、update 与 follow 块 */
public class AbstractJSONParserTest {
    private final List<EventMessage> events = new ArrayList<EventMessage>();
    private final EventCenter.EventListener listener = new EventCenter.EventListener() {
        @Override
        public void notifyed(EventMessage message) {
            events.add(message);
        }
    };

    @Before
    public void listen() {
        for (MessageType t : MessageType.values()) {
            EventCenter.getInstance().regiestListener(listener, t);
        }
    }

    @After
    public void stop() {
        for (MessageType t : MessageType.values()) {
            EventCenter.getInstance().unregiestListener(listener, t);
        }
    }

    private String serviceError(String json) throws Exception {
        try {
            AbstractJSONParser.parserWrapString(json);
        } catch (DalmevioServiceException e) {
            return e.getMessage();
        }
        // Reached only when parsing returns normally; fail throws, so the return after it never
        // runs.
        fail("no DalmevioServiceException");
        return null;
    }

    @Test
    public void successUnwrapsTitledDataAndLists() throws Exception {
        TokenParser parser = new TokenParser();
        // A code of 0 with a data object gives back the token entity. The extra key hint stays
        // readable through getExtByTitle on the same parser instance.
        TokenEntity token = parser.parser("{\"code\":0,\"desc\":\"\",\"data\":{\"token\":{\"token\":\"t1\",\"expire\":1700000000},\"hint\":\"h\"}}");
        assertEquals("t1", token.getToken());
        assertEquals(1700000000L, token.getExpire());
        assertEquals("h", parser.getExtByTitle("hint"));
        // Code 1 is treated as success too. The second element has no phone_numbers and still
        // yields an entity, so a missing array does not drop the item or stop the list.
        ArrayList<PhoneLEntity> phones = new PhoneLEntityParser().parserList(
                "{\"code\":1,\"data\":{\"tel_list\":[{\"id\":\"a\",\"phone_numbers\":[\"138\"]},{\"id\":\"b\"}]}}");
        assertEquals(2, phones.size());
        assertEquals("138", phones.get(0).getPhone_numbers().get(0));
        assertTrue(events.isEmpty());
    }

    @Test
    public void negativeCodesThrowTheirMessageAndPostEvents() throws Exception {
        // Code -1 throws with desc as its message but posts no event; only the codes below post
        // one as well.
        assertEquals("密码错误", serviceError("{\"code\":-1,\"desc\":\"密码错误\"}"));
        assertTrue(events.isEmpty());
        // -411 posts TOKENEXPRICE with desc as its data and the callback value. -403 and -999 both
        // post FORLOGINOUT, and the empty callback on -403 still produces an event.
        assertEquals("登录过期", serviceError("{\"code\":-411,\"desc\":\"登录过期\",\"callback\":\"cb\"}"));
        assertEquals("异地登录", serviceError("{\"code\":-403,\"desc\":\"异地登录\",\"callback\":\"\"}"));
        assertEquals("停用", serviceError("{\"code\":-999,\"desc\":\"停用\",\"callback\":\"x\"}"));
        assertEquals(3, events.size());
        assertEquals(MessageType.TOKENEXPRICE, events.get(0).messageType);
        assertEquals("登录过期", events.get(0).mDate);
        assertEquals("cb", events.get(0).callback);
        assertEquals(MessageType.FORLOGINOUT, events.get(1).messageType);
        assertEquals(MessageType.FORLOGINOUT, events.get(2).messageType);
        assertEquals("x", events.get(2).callback);
    }

    @Test
    public void updateAndFollowBlocksPostEventsEvenOnError() throws Exception {
        // Code 0 with an empty data array returns that array as the string "[]". Because its force
        // is 1, the update block posts APPUPDATEFROCE with an UpdateEntity built from it.
        assertEquals("[]", AbstractJSONParser.parserWrapString(
                "{\"code\":0,\"data\":[],\"update\":{\"force\":1,\"url\":\"http://u/a.apk\",\"version\":\"2.0\"}}"));
        // The negative code still throws, but both blocks are posted before the exception reaches
        // here, in this order: update with force 0 gives APPUPDATE, then follow gives
        // ADDFOLLOWFORCE carrying the raw JSONObject.
        serviceError("{\"code\":-5,\"desc\":\"错\",\"update\":{\"force\":0,\"version\":\"2.1\"},"
                + "\"follow\":{\"cat\":\"house\",\"id\":\"9\"}}");
        assertEquals(3, events.size());
        assertEquals(MessageType.APPUPDATEFROCE, events.get(0).messageType);
        assertEquals("http://u/a.apk", ((UpdateEntity) events.get(0).mDate).getUrl());
        assertEquals(MessageType.APPUPDATE, events.get(1).messageType);
        assertEquals("2.1", ((UpdateEntity) events.get(1).mDate).getVersion());
        assertEquals(MessageType.ADDFOLLOWFORCE, events.get(2).messageType);
        assertEquals("9", ((JSONObject) events.get(2).mDate).getString("id"));
    }
}
