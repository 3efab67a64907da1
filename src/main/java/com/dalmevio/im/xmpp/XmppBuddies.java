package com.dalmevio.im.xmpp;

import android.content.Context;
import android.content.Intent;

import com.dalmevio.im.service.KFSettingsManager;
import com.dalmevio.im.service.KFXmppManager;
import com.dalmevio.im.utils.KFTools;

import java.util.Collection;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A wrapper class around the Smack connection manager that provides methods to
 * query the roster and retrieve presence data.
 */
public class XmppBuddies implements RosterListener {
	// must initialize before use it
	private static XMPPConnection sConnection;

	private static Context sContext;

	private static XmppBuddies sXmppBuddies;

	private static KFSettingsManager sSettings;

	private XmppBuddies(Context context) {
		this.sContext = context;
		this.sSettings = KFSettingsManager.getSettingsManager(this.sContext);
	}

	/* register xmppmanager to listen to connection status */
	public void registerListener(KFXmppManager manager) {
		// Each call adds another change listener. Every one of them attaches its own presence
		// listener to each new connection.
		XmppConnectionChangeListener changeListener = new XmppConnectionChangeListener() {
			@Override
			public void newConnection(XMPPConnection connection) {
				sConnection = connection;

				PacketListener presencePacketListener = new PresencePacketListener(
						sConnection, sContext, sSettings);
				// The type filter lets only Presence packets through, which the listener's cast
				// depends on.
				sConnection.addPacketListener(presencePacketListener,
						new PacketTypeFilter(Presence.class));
			}
		};

		manager.registerConnectionChangeListener(changeListener);
	}

	/**
	 * Only the first caller's context is kept. It is later used to send the presence broadcasts.
	 */
	public static XmppBuddies getInstance(Context context) {
		if (sXmppBuddies == null) {
			sXmppBuddies = new XmppBuddies(context);
		}

		return sXmppBuddies;
	}

	/**
	 * Returns the state the connection must be in for any presence data to
	 * change.
	 * 
	 * @return A boolean indicating if the connection is in the correct state.
	 */
	public static boolean isConnected() {
		// Authentication is required as well, since presence is only exchanged after login.
		return (sConnection != null && sConnection.isConnected() && sConnection
				.isAuthenticated());
	}

	/**
	 * Converts the passed xmpp presence state to a local presence state. This
	 * simply translates between the two representations, so that other code
	 * using the data only has to reference the local state definition.
	 * 
	 * @param mode
	 *            The mode of the presence set by XMPP.
	 * @param available
	 *            A boolean indicating if the presence is available.
	 * @return An integer specifying the local presence number
	 */
	public static int retrieveState(org.jivesoftware.smack.packet.Presence.Mode mode,
			boolean available) {
		// Mode is checked before availability. dnd maps to 3, away or xa maps to 1, and any other
		// available presence maps to 0. Everything else stays 5, e.g. an unavailable presence with
		// no mode.
		int state = 5;
		if (mode == org.jivesoftware.smack.packet.Presence.Mode.dnd) {
			state = 3;
		} else if (mode == org.jivesoftware.smack.packet.Presence.Mode.away
				|| mode == org.jivesoftware.smack.packet.Presence.Mode.xa) {
			state = 1;
		} else if (available) {
			state = 0;
		}

		return state;

	}

	@Override
	public void entriesAdded(Collection<String> entries) {
		// do nothing
	}

	@Override
	public void entriesDeleted(Collection<String> entries) {
		// do nothing
	}

	@Override
	public void entriesUpdated(Collection<String> entries) {
		// do nothing
	}

	/**
	 * Broadcasts a change in the contact's presence state.
	 */
	@Override
	public void presenceChanged(Presence presence) {
		String from = presence.getFrom();
		// The bare address names the contact. The full address with its resource is sent
		// separately as "fullid".
		String userId = StringUtils.parseBareAddress(from);

		Intent intent = new Intent("com.appkefu.lib.action.PRESENCE_CHANGED");
		intent.putExtra("userid", userId);
		intent.putExtra("fullid", from);
		intent.putExtra("state",
				retrieveState(presence.getMode(), presence.isAvailable()));
		intent.putExtra("status", presence.getStatus());
		sContext.sendBroadcast(intent);
	}

	/**
	 * userId is a bare user name. The app domain is appended to form the JID.
	 */
	public static void grantSubscription(String userId) {
		String jid = userId + KFTools.APP_AT_DOMAIN;
		Presence presence = new Presence(Presence.Type.subscribed);
		sendPresenceTo(jid, presence);
	}

	public static void denySubscription(String userId) {
		String jid = userId + KFTools.APP_AT_DOMAIN;
		Presence presence = new Presence(Presence.Type.unsubscribed);
		sendPresenceTo(jid, presence);
	}

	public static void requestSubscription(String userId) {
		String jid = userId + KFTools.APP_AT_DOMAIN;
		Presence presence = new Presence(Presence.Type.subscribe);
		sendPresenceTo(jid, presence);
	}

	/**
	 * Needs a connection from registerListener. Before the first newConnection call sConnection is
	 * null.
	 */
	private static void sendPresenceTo(String to, Presence presence) {
		presence.setTo(to);
		sConnection.sendPacket(presence);
	}
}
