/*
 * Handles each incoming presence packet by first passing the sender's bare JID and presence type
 * to KFTools.startSvcXMPPPresence. For the four subscription types, it then broadcasts a
 * PRESENCE_SUBSCRIBE intent carrying "type" and "from" extras. A subscribe request also stores a
 * system notification conversation and message, keyed by the sender's username. Other presence
 * types, such as available, stop after the service call.
 */
package com.dalmevio.im.xmpp;

import android.content.Context;
import android.content.Intent;

import com.dalmevio.im.db.KFConversationHelper;
import com.dalmevio.im.db.KFMessageHelper;
import com.dalmevio.im.service.KFSettingsManager;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.utils.KFTools;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class PresencePacketListener implements PacketListener {

	private Context mCtx;

	public PresencePacketListener(XMPPConnection conn, Context ctx,
			KFSettingsManager settingsMgr) {
		mCtx = ctx;
	}

	@Override
	public void processPacket(Packet packet) {
		// The cast relies on the registration in XmppBuddies, which filters with
		// PacketTypeFilter(Presence.class); any other packet type would throw ClassCastException.
		Presence presence = (Presence) packet;

		// Strips the resource, so "user@host/res" becomes "user@host".
		String fromJID = StringUtils.parseBareAddress(presence.getFrom());
		// Used as the title of the subscribe notification conversation.
		String title = "\u0133\u0133\ufffd\ufffd\u02fe\ufffd\u0136\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2";

		// Runs before the type checks, so every presence type reaches the service.
		KFTools.startSvcXMPPPresence(this.mCtx, fromJID, presence.getType());

		if (presence.getType().equals(Presence.Type.subscribe)) {
			Intent subIntent = new Intent("com.appkefu.lib.action.PRESENCE_SUBSCRIBE");
			subIntent.putExtra("type", "subscribe");
			subIntent.putExtra("from", fromJID);
			mCtx.sendBroadcast(subIntent);

			// The lookup uses the username ("user@host" gives "user"), so a repeated subscribe
			// from the same user does not add a second notification.
			if (!KFMessageHelper.getMessageHelper(mCtx).containsMessage(
					StringUtils.parseName(fromJID))) {
				// 更新conversation
				KFConversationHelper.getConversationHelper(
						mCtx.getApplicationContext()).addOrUpdate(
						"appkefu_subscribe_notification_message",
						title, StringUtils.parseName(fromJID), "subscribe",
						false);

				// 更新message
				KFMessageHelper.getMessageHelper(mCtx.getApplicationContext()).addMessage(
						"appkefu_subscribe_notification_message",
						StringUtils.parseName(fromJID), EALLMessageType.EMessageContentTypeCome,
						EALLMessageType.EMessageContentTypeSystem);
			}
		} else if (presence.getType().equals(Presence.Type.subscribed)) {

			Intent subedIntent = new Intent("com.appkefu.lib.action.PRESENCE_SUBSCRIBE");

			subedIntent.putExtra("type", "subscribed");
			subedIntent.putExtra("from", fromJID);
			mCtx.sendBroadcast(subedIntent);
		} else if (presence.getType().equals(Presence.Type.unsubscribe)) {

			Intent unsubIntent = new Intent("com.appkefu.lib.action.PRESENCE_SUBSCRIBE");

			unsubIntent.putExtra("type", "unsubscribe");
			unsubIntent.putExtra("from", fromJID);
			mCtx.sendBroadcast(unsubIntent);

		} else if (presence.getType().equals(Presence.Type.unsubscribed)) {
			Intent unsubedIntent = new Intent("com.appkefu.lib.action.PRESENCE_SUBSCRIBE");
			unsubedIntent.putExtra("type", "unsubscribed");
			unsubedIntent.putExtra("from", fromJID);
			mCtx.sendBroadcast(unsubedIntent);
		}

	}

}
