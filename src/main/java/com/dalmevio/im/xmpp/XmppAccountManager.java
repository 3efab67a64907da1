/*
 * Keeps a lazily created, process-wide instance together with the context and settings manager.
 * Through registerListener, it also holds the latest XMPPConnection that a KFXmppManager reports.
 */
package com.dalmevio.im.xmpp;

import android.content.Context;

import com.dalmevio.im.service.KFSettingsManager;
import com.dalmevio.im.service.KFXmppManager;

import org.jivesoftware.smack.XMPPConnection;

public class XmppAccountManager {

	private static String sAppKey;

	private static XMPPConnection sConnection;

	private static Context sContext;

	private static XmppAccountManager sXmppAccountManager;

	private static KFSettingsManager sSettingsMgr;

	private XmppAccountManager(Context context) {

		// The instance constructor writes static fields, so only the context from the first
		// getInstance call is kept.
		this.sContext = context;

		this.sSettingsMgr = KFSettingsManager.getSettingsManager(this.sContext);
	}

	/**
	 * Get XmppAccountManager instance.
	 * 
	 * @return XmppAccountManager instance
	 */
	public static XmppAccountManager getInstance(Context context) {
		if (sXmppAccountManager == null) {
			sXmppAccountManager = new XmppAccountManager(context);
		}
		return sXmppAccountManager;
	}

	public void registerListener(KFXmppManager manager) {
		XmppConnectionChangeListener changeListener = new XmppConnectionChangeListener() {
			@Override
			public void newConnection(XMPPConnection connection) {
				// Each reported connection replaces the previous one; sConnection stays null until
				// the first callback.
				sConnection = connection;
			}
		};

		manager.registerConnectionChangeListener(changeListener);
	}

}
