package com.dalmevio.im.xmpp;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Callback that tells holders of the connection when it has been replaced by a new one.
 */
public abstract class XmppConnectionChangeListener {

	/**
	 * When a new {@link XMPPConnection} is created, this method will be called
	 * with it as an argument.
	 * 
	 * @param connection
	 *            An {@link XMPPConnection} object.
	 */
	public abstract void newConnection(XMPPConnection connection);
}
