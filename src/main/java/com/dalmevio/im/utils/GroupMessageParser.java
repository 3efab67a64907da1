/*
 * Turns the XML text of one group chat message into a GroupMessage in a single pass with Android's
 * XmlPullParser. Attributes of the message element fill the chat type, sender, recipient, group id
 * and group name. The text of the command, members and body elements fills the matching fields.
 * Each call to getGroupMessageEntity parses the stored string again and returns a new object.
 */
package com.dalmevio.im.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.jivesoftware.smack.packet.GroupMessage;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GroupMessageParser {

    private String msg;


    public GroupMessageParser(String msg) {
        this.msg = msg;
    }


    public GroupMessage getGroupMessageEntity() {
        GroupMessage gmsg = new GroupMessage();
        XmlPullParser parser = Xml.newPullParser();
        try {

            // A null msg makes the StringReader constructor throw NullPointerException, which
            // neither catch clause handles.
            parser.setInput(new StringReader(msg));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        if ("message".equals(parser.getName())) {

                            // Attributes are matched by exact name and unknown ones are skipped; a
                            // second message element would overwrite values set by the first.
                            int countAt = parser.getAttributeCount();
                            for (int i = 0; i < countAt; i++) {
                                String name = parser.getAttributeName(i);
                                if ("type".equals(name)) {
                                    gmsg.setChatType(parser.getAttributeValue(i));
                                }
                                if ("from".equals(name)) {
                                    gmsg.setFrom(parser.getAttributeValue(i));
                                }
                                if ("to".equals(name)) {
                                    gmsg.setTo(parser.getAttributeValue(i));
                                }
                                if ("groupid".equals(name)) {
                                    gmsg.setGroupid(parser.getAttributeValue(i));
                                }
                                if ("groupname".equals(name)) {
                                    gmsg.setGroupname(parser.getAttributeValue(i));
                                }

                            }

                        } else if ("command".equals(parser.getName())) {
                            // nextText leaves the parser on the element's end tag, so the next()
                            // at the bottom of the loop moves past it.
                            gmsg.setCommand(parser.nextText());
                        } else if ("members".equals(parser.getName())) {
                            gmsg.setMembers(parser.nextText());
                        } else if ("body".equals(parser.getName())) {
                            gmsg.setBody(parser.nextText());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gmsg;
    }


}
