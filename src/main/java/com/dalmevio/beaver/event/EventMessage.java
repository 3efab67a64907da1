/*
 * Carries a message type, a final payload, and a callback string that stays null under the
 * two-argument constructor.
 */
package com.dalmevio.beaver.event;

public class EventMessage {

	public final MessageType messageType;
	public final Object mDate;
	public String callback;
	public EventMessage(MessageType type, Object data) {
		messageType = type;
		mDate = data;
	}
	public EventMessage(MessageType type, Object data,String callback) {
		messageType = type;
		mDate = data;
		this.callback=callback;
	}

}
