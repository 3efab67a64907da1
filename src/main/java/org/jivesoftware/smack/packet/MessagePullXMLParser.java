/*
 * Reads a chat message stanza from a pull parser into a MessageEntity, then copies that entity's
 * fields into one of three message types: group, update or plain text. parser walks the events
 * from the parser's current position until the closing message tag or the end of the document. It
 * takes id, to, from, type, groupid and groupname from the message element's attributes, and
 * command, members, body and userid from child element text. isGroupMessage scans the same way and
 * answers as soon as it sees a message start tag. Both advance the shared parser, so a second call
 * only sees the events that remain.
 */
package org.jivesoftware.smack.packet;

import de.measite.smack.MessageEntity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessagePullXMLParser {

	/**
	 * 将消息实体信息转换成群消息
	 */
	public static GroupMessage parserToGroupMessage(MessageEntity entity) {
		GroupMessage gMessage = new GroupMessage();
		gMessage.setId(entity.getId());
		gMessage.setFrom(entity.getFrom());
		gMessage.setTo(entity.getTo());
		gMessage.setGroupid(entity.getGroupid());
		gMessage.setGroupname(entity.getGroupname());
		gMessage.setBody(entity.getBody());
		gMessage.setCommand(entity.getCommand());
		gMessage.setChatType(entity.getChatType());
		gMessage.setMembers(entity.getMembers());
		return gMessage;
	}
	
	/**
	 * 更新状态消息
	 */
	public static UpdateMessage parserToUpdateMessage(MessageEntity entity) {
		UpdateMessage uMessage = new UpdateMessage();
		uMessage.setId(entity.getId());
		uMessage.setFrom(entity.getFrom());
		uMessage.setTo(entity.getTo());
		uMessage.setBody(entity.getBody());
		uMessage.setCommand(entity.getCommand());
		uMessage.setChatType(entity.getChatType());
		uMessage.setUserid(entity.getUserid());
		return uMessage;
	}
	
	/**
	 * 文本消息
	 */
	public static Message parserToMessage(MessageEntity entity) {
		Message sMessage = new Message();
		// The plain message keeps only id, from, to and body; the group, command, members and
		// userid fields are dropped.
		sMessage.setPacketID(entity.getId());
		sMessage.setFrom(entity.getFrom());
		sMessage.setTo(entity.getTo());
		sMessage.setBody(entity.getBody());
		return sMessage;
	}
	
	/**
	 * 解析消息，成MessageEntity实体
	 */
	public static MessageEntity parser(XmlPullParser parser){
		
		boolean done = false;
		MessageEntity message = new MessageEntity();
        try{
        	int eventType = parser.getEventType();
        	while (true) {
        		// If the document ends before a closing message tag, the partly filled entity is
        		// returned.
        		if(eventType == XmlPullParser.END_DOCUMENT){
        			break;
        		}
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("message".equals(parser.getName())) {
						message.setId(parser.getAttributeValue("", "id"));
						message.setTo(parser.getAttributeValue("", "to"));
						message.setFrom(parser.getAttributeValue("", "from"));
						message.setChatType(parser.getAttributeValue("", "type"));
						message.setGroupid(parser.getAttributeValue("", "groupid"));
						// A missing groupname becomes an empty string, while a missing groupid
						// stays null.
						message.setGroupname(parser.getAttributeValue("", "groupname")==null?"":parser.getAttributeValue("", "groupname"));
					}
					if(message!=null){
						if ("command".equals(parser.getName())) {
	                        // nextText leaves the parser on this element's end tag, so the next
	                        // call to next moves past it.
	                        message.setCommand(parser.nextText());
						} else if ("members".equals(parser.getName())) {
                            message.setMembers(parser.nextText());
						} else if ("body".equals(parser.getName())) {
                            message.setBody(parser.nextText());
						} else if ("userid".equals(parser.getName())) {
                            message.setUserid(parser.nextText());
						} 
					 }
					break;
				case XmlPullParser.END_TAG:
					if ("message".equals(parser.getName())) {
						done = true;
					}
					break;
				default:
					break;
				}
				if (done) {
					// A message whose type attribute is "error" yields null, so callers get null
					// instead of an entity.
					if("error".equals(message.getChatType())){
						message =null;
					}
					break;
				}
				
				eventType = parser.next();
			}
        }catch (XmlPullParserException e) {
        	// On a parse or read failure the trace is printed and any fields already set are still
        	// returned.
        	e.printStackTrace();
        } 
        catch (IOException e) {
        	e.printStackTrace();
        }
        return message;
		
	}
	
	/**
	 * 判断是群消息吗？
	 */
	public static boolean isGroupMessage(XmlPullParser parser){
		
		boolean done = false;
        try{
        	int eventType = parser.getEventType();
            while (true) {
            	if(eventType == XmlPullParser.END_DOCUMENT){
        			break;
        		}

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only the attribute's presence counts, so even an empty groupid marks the
                        // message as a group message.
                        if ("message".equals(parser.getName())&&parser.getAttributeValue("", "groupid")!=null) {
                           return true;
						} 
                    break;
                    case XmlPullParser.END_TAG:
                        if ("message".equals(parser.getName())) {
                            done = true;
						}  
                    break;
                }
				if (done) {
                    break;
                }
				eventType = parser.next();
            }

        }catch (XmlPullParserException e) {
        	e.printStackTrace();
        } 
        catch (IOException e) {
        	e.printStackTrace();
        }
        // Reached at the closing message tag, at the end of the document, or after an exception.
        return false;
	}
	
	
	
	
}
