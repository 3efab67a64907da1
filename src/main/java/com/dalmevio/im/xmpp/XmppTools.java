/*
 * Validates JID and server name strings.
 */
package com.dalmevio.im.xmpp;

public class XmppTools {
	// a valid JID has no resource part and contains '@'
	public static boolean isValidJID(String jid) {
		// "user@host/res" fails because of the slash.
		boolean ret = jid.contains("/") ? false : true;
		ret = ret && (jid.contains("@") ? true : false);
		return ret;
	}

	public static boolean isValidServername(String servername) {
		boolean ret = false;
		int len = servername.length();
		int LastPosOfDot = servername.lastIndexOf('.');
		int FirstPosOfDot = servername.indexOf('.');
		// "a.b" passes, while ".ab" and "ab." fail.
		if (len >= 3 && LastPosOfDot != -1 && LastPosOfDot != len - 1
				&& FirstPosOfDot != 0) {
			ret = true;
		}
		return ret;
	}
}
