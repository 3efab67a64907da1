/*
 * Owns the single XMPP connection and its numeric state. Callers request 3, 1 or 6 through
 * xmppRequestStateChange. connect builds a fresh connection, wires listeners, logs in with the
 * stored credentials and only then publishes the connection in mConnection. Any failure or later
 * error-close schedules mReconnectRunnable on mReconnectHandler, with a delay that doubles from 5
 * up to 320 seconds. Every state change goes through updateStatus, which records it in XmppStatus
 * and broadcasts the old and new values, and the send methods drop messages unless an
 * authenticated connection exists.
 */
package com.dalmevio.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalmevio.im.utils.EALLParameters;
import com.dalmevio.im.utils.KFLog;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.xmpp.ChatPacketListener;
import com.dalmevio.im.xmpp.XmppAccountManager;
import com.dalmevio.im.xmpp.XmppBuddies;
import com.dalmevio.im.xmpp.XmppConnectionChangeListener;
import com.dalmevio.im.xmpp.XmppMsg;
import com.dalmevio.im.xmpp.XmppStatus;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.GroupXMPPConnection;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.GroupMessage;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.UpdateMessage;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * XMPP 连接：连接、登录、断线重连、发消息。状态 1 断开 2 连接中 3 已连接 4 断开中 5 等待重连 6 等待网络
 */
public class KFXmppManager {
    /**
     * Upper bound in seconds for the reconnect delay: doubling from 5 gives 5, 10, 20, 40, 80,
     * 160, then 320 for every later attempt.
     */
    private static final int MAX_RECONNECT_DELAY = 320;
    private static KFXmppManager sXmppManager;

    public final SmackAndroid mSmackAndroid;
    private final Context mContext;
    private final KFSettingsManager mSettings;
    private final List<XmppConnectionChangeListener> mConnectionChangeListeners = new ArrayList<XmppConnectionChangeListener>();
    /**
     * Created on the constructing thread's looper, so reconnect attempts and error handling run on
     * that thread; the first getInstance must come from a thread that has a looper.
     */
    private final Handler mReconnectHandler = new Handler();
    private final Runnable mReconnectRunnable = new Runnable() {
        public void run() {
            xmppRequestStateChange(3);
        }
    };
    private XMPPConnection mConnection;
    /**
     * Starts at 1 (disconnected) and changes only through updateStatus.
     */
    private int mStatus = 1;
    /**
     * Seconds before the next reconnect attempt; reset to 5 after a successful login.
     */
    private int mReconnectDelay = 5;

    private KFXmppManager(Context ctx) {
        mContext = ctx;
        mSettings = KFSettingsManager.getSettingsManager(ctx);
        mSmackAndroid = SmackAndroid.init(ctx);
        SASLAuthentication.supportSASLMechanism("PLAIN", 0);
        XmppBuddies.getInstance(ctx).registerListener(this);
        XmppAccountManager.getInstance(ctx).registerListener(this);
    }

    public static synchronized KFXmppManager getInstance(Context ctx) {
        if (sXmppManager == null) {
            sXmppManager = new KFXmppManager(ctx);
        }
        return sXmppManager;
    }

    public static void broadcastStatus(Context ctx, int oldState, int newState) {
        Intent intent = new Intent("com.appkefu.lib.action.CONNECTION_CHANGED");
        intent.putExtra("old_state", oldState);
        intent.putExtra("new_state", newState);
        ctx.sendBroadcast(intent);
    }

    public void registerConnectionChangeListener(XmppConnectionChangeListener listener) {
        mConnectionChangeListeners.add(listener);
    }

    public int getConnectionStatus() {
        return mStatus;
    }

    public boolean getTLSStatus() {
        return mConnection != null && mConnection.isUsingTLS();
    }

    public boolean getCompressionStatus() {
        return mConnection != null && mConnection.isUsingCompression();
    }

    public PingManager getPingManger() {
        return mConnection == null ? null : PingManager.getInstanceFor(mConnection);
    }

    /**
     * 只接受 3（连接）、1（断开）、6（等待网络）
     */
    public void xmppRequestStateChange(int newState) {
        switch (newState) {
            case 3:
                connect();
                break;
            case 1:
            case 6:
                disconnect();
                updateStatus(newState);
                break;
            default:
                // Any other value, including 2, 4 and 5, which only this class sets, is a
                // programming error.
                throw new IllegalStateException("xmppRequestStateChange() invalid state " + newState);
        }
    }

    private void connect() {
        // Cancels a pending retry, so an explicit connect does not run a second attempt later.
        mReconnectHandler.removeCallbacks(mReconnectRunnable);
        if (mStatus == 3 && mConnection != null && mConnection.isAuthenticated()) {
            // 已连接时（定时唤醒）先 ping 一下，服务器不应答才重连
            if (PingManager.getInstanceFor(mConnection).pingMyServer(10000)) {
                return;
            }
            disconnect();
        }
        updateStatus(2);
        ConnectionConfiguration config = new ConnectionConfiguration(EALLParameters.IM_HOST, EALLParameters.IM_PORT);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(true);
        config.setCompressionEnabled(false);
        // Smack's own reconnection is off and retries come only from maybeStartReconnect, which is
        // why the reconnection callbacks below are empty.
        config.setReconnectionAllowed(false);
        final XMPPConnection conn = new GroupXMPPConnection(config);
        try {
            conn.connect();
            conn.addConnectionListener(new ConnectionListener() {
                public void connectionClosed() {
                }

                public void connectionClosedOnError(Exception e) {
                    KFLog.w("connection closed on error: " + e);
                    // Smack reports the error on its own thread. Posting moves the handling onto
                    // mReconnectHandler's thread, and the identity check ignores errors from a
                    // connection that has already been replaced or torn down by disconnect.
                    mReconnectHandler.post(new Runnable() {
                        public void run() {
                            if (mConnection == conn) {
                                mConnection = null;
                                maybeStartReconnect();
                            }
                        }
                    });
                }

                public void reconnectingIn(int seconds) {
                }

                public void reconnectionSuccessful() {
                }

                public void reconnectionFailed(Exception e) {
                }
            });
            conn.addPacketListener(new ChatPacketListener(mContext), new OrFilter(new OrFilter(new PacketTypeFilter(Message.class),
                    new PacketTypeFilter(GroupMessage.class)), new PacketTypeFilter(UpdateMessage.class)));
            conn.getRoster().addRosterListener(XmppBuddies.getInstance(mContext));
            // Listeners receive the connection before login, so they can attach to it while it is
            // not yet authenticated.
            for (XmppConnectionChangeListener listener : mConnectionChangeListeners) {
                listener.newConnection(conn);
            }
            conn.login(mSettings.getUsername(), mSettings.getPassword(), KFTools.APP_NAME);
        } catch (Exception e) {
            KFLog.w("xmpp connect failed: " + e);
            // The half-built connection was never stored in mConnection, so it is closed here
            // directly.
            conn.disconnect();
            maybeStartReconnect();
            return;
        }
        // Published only after login succeeds, so send never sees an unauthenticated connection
        // from this path.
        mConnection = conn;
        mReconnectDelay = 5;
        updateStatus(3);
    }

    private void maybeStartReconnect() {
        updateStatus(5);
        // Waits the current delay and then doubles it for next time: the first retry comes after 5
        // s, the next after 10 s.
        mReconnectHandler.postDelayed(mReconnectRunnable, mReconnectDelay * 1000L);
        mReconnectDelay = Math.min(mReconnectDelay * 2, MAX_RECONNECT_DELAY);
    }

    private void disconnect() {
        mReconnectHandler.removeCallbacks(mReconnectRunnable);
        if (mConnection != null) {
            // State 4 is broadcast only when a connection actually exists; with none, disconnect
            // just cancels retries.
            updateStatus(4);
            XMPPConnection conn = mConnection;
            // Clearing the field before conn.disconnect makes the error listener's identity check
            // fail for this connection, so closing it does not trigger a reconnect.
            mConnection = null;
            conn.disconnect();
        }
    }

    private void updateStatus(int status) {
        // Repeating the current state does nothing, so XmppStatus and the broadcast see only real
        // transitions.
        if (status != mStatus) {
            int old = mStatus;
            mStatus = status;
            XmppStatus.getInstance(mContext).setState(status);
            broadcastStatus(mContext, old, status);
        }
    }

    /**
     * 单聊，to 为完整 JID
     */
    public void send(XmppMsg xmppMsg, String to, String chatType) {
        if (mConnection == null || !mConnection.isAuthenticated()) {
            KFLog.w("send: not connected");
            return;
        }
        Message message = new Message(to, Message.Type.fromString(chatType));
        message.setBody(xmppMsg.toString());
        mConnection.sendPacket(message);
    }

    /**
     * 群消息 / 群命令。本人发的加人、删人命令带固定 id，服务器回给本人时原样带回
     */
    public void send(XmppMsg xmppMsg, String from, String to, String chatType, String groupid, String groupname, String command, String members) {
        if (mConnection == null || !mConnection.isAuthenticated()) {
            KFLog.w("send group: not connected");
            return;
        }
        GroupMessage message = new GroupMessage();
        if ("addmember".equals(command)) {
            message.setId(KFTools.XMPP_ADD_TAG_ID);
        } else if ("delmember".equals(command)) {
            message.setId(KFTools.XMPP_DEL_TAG_ID);
        }
        // Addresses are built from the server's service name: from u1 on domain D becomes u1@D,
        // and an empty or null to addresses D itself.
        String domain = mConnection.getServiceName();
        message.setFrom(from + "@" + domain);
        message.setTo(to == null || "".equals(to) ? domain : to + "@" + domain);
        message.setChatType(chatType);
        message.setGroupid(groupid);
        message.setGroupname(groupname);
        message.setBody(xmppMsg.toString());
        message.setCommand(command);
        message.setMembers(members);
        mConnection.sendPacket(message);
    }
}
