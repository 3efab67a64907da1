/*
 * An Android started-and-bound service that owns the XMPP chat connection and turns incoming chat,
 * push, kick, appointment and grab events into system notifications. onStartCommand answers
 * ACTION_BROADCAST_STATUS directly. It queues each other non-null intent, with its start id, as a
 * Message to a ServiceHandler on a dedicated HandlerThread. That thread's onHandleIntent creates
 * the KFXmppManager lazily, maps connect, disconnect, toggle and network-change actions onto
 * numbered state requests, then handles send and notification actions. Most state sits in static
 * fields set in onCreate, so helpers such as sendToServiceHandler and maybeAquireWakelock depend
 * on onCreate having run. A repeating alarm and a connection-changed receiver that feeds
 * broadcasts back into the service keep the state moving. The service stops itself when the state
 * reads 1 and no newer start request is pending.
 */
package com.dalmevio.im.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.SharePreferenceWrap;
import com.dalmevio.beaver.activity.MainTabActivity;
import com.dalmevio.beaver.activity.ToolGatherPubishRecordActivity;
import com.dalmevio.beaver.activity.ToolHouseGatherActivity;
import com.dalmevio.beaver.entity.AppointmentNotificationCounter;
import com.dalmevio.beaver.entity.IMTagClass;
import com.dalmevio.beaver.entity.PushEntity;
import com.dalmevio.im.receivers.KFNetworkConnectivityReceiver;
import com.dalmevio.im.receivers.KFPublicIntentReceiver;
import com.dalmevio.im.receivers.KFStorageLowReceiver;
import com.dalmevio.im.ui.activity.EALLChatActivity;
import com.dalmevio.im.ui.entity.EALLMessageType;
import com.dalmevio.im.utils.EALLMessageParser;
import com.dalmevio.im.utils.KFCrashedStartCounter;
import com.dalmevio.im.utils.KFDisplayToast;
import com.dalmevio.im.utils.KFLog;
import com.dalmevio.im.utils.KFTools;
import com.dalmevio.im.xmpp.XmppMsg;
import com.dalmevio.im.xmpp.XmppStatus;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.jivesoftware.smackx.ping.PingManager;

/**
 * Bound clients reach the instance through LocalBinder. Started clients use the intent actions
 * below, and all of them except ACTION_BROADCAST_STATUS funnel into onHandleIntent on the service
 * thread.
 */
public class KFMainService extends Service {

    /**
     * Set true in onCreate and false in onDestroy, so other code can check whether an instance is
     * alive.
     */
    public static boolean IsRunning = false;

    /**
     * Name of the HandlerThread that runs onHandleIntent; mHandlerThreadId records that thread so
     * onHandleIntent can check it is on it.
     */
    public static final String SERVICE_THREAD_NAME = KFTools.APP_NAME + ".Service";

    /**
     * onHandleIntent requests state 3 when the current state is 1 or 4, and state 1 when it is 2,
     * 3, 5 or 6.
     */
    public final static String ACTION_TOGGLE = "com.appkefu.lib.action.TOGGLE";
    // service actions - should be called via startService.These are delivered to onHandleIntent() via a queue.
    public final static String ACTION_COMMAND = "com.appkefu.lib.action.COMMAND";
    /**
     * onHandleIntent reads a parcelable "xmppMsg" extra, or else wraps the "message" string, and
     * sends it to "to" with "type".
     */
    public final static String ACTION_SEND = "com.appkefu.lib.action.SEND";
    /**
     * The action string ends with a space and onHandleIntent compares it with equals, so senders
     * must use this constant exactly.
     */
    public final static String ACTION_SEND_GROUP = "com.appkefu.lib.action.SEND_GROUP ";
    /**
     * Handled on the service thread by calling stopSelf.
     */
    public final static String ACTION_STOP_SERVICE = "com.dalmevio.stopservice";//停止服务
    public final static String ACTION_UPDATE_CONTACTS = "com.dalmevio.UPDATE_CONTACTS";
    /**
     * 抢单通知
     */
    public final static String ACTION_GRAB_NOTIFICATION = "com.dalmevio.notification.grab";
    /**
     * 约看通知
     */
    public final static String ACTION_XMPP_NOTIFICATION_RECEIVED = "com.dalmevio.notification.appointment";

    /**
     * action that signals that we should attempt to establish a connection.
     */
    public final static String ACTION_CONNECT = "com.appkefu.lib.action.CONNECT";
    /**
     * action that signals that we should disconnect.
     */
    public final static String ACTION_DISCONNECT = "com.appkefu.lib.action.DISCONNECT";
    /**
     * action that tells that status of the connection has changed.
     */
    public final static String ACTION_XMPP_CONNECTION_CHANGED = "com.appkefu.lib.action.CONNECTION_CHANGED";
    /**
     * action that signals network connectivity
     */
    public final static String ACTION_NETWORK_STATUS_CHANGED = "com.appkefu.lib.action.NETWORK_STATUS_CHANGED";
    /**
     * action that signals that the connection status should be broadcast
     */
    public final static String ACTION_BROADCAST_STATUS = "com.appkefu.lib.action.BROADCAST_STATUS";
    /**
     * action that signals that a message was received
     */
    public final static String ACTION_XMPP_MESSAGE_RECEIVED = "com.appkefu.lib.action.MESSAGE_RECEIVED";
    /**
     * action that signals that MUC message was received
     */
    public final static String ACTION_XMPP_GROUP_MESSAGE_RECEIVED = "com.appkefu.lib.action.GROUP_MESSAGE_RECEIVED";
    /**
     * action that signals that other type message was received
     */
    public final static String ACTION_XMPP_OTHER_MESSAGE_RECEIVED = "com.appkefu.lib.action.OTHER_MESSAGE_RECEIVED";
    /**
     * action that signals that presence change was received
     */
    public final static String ACTION_XMPP_PRESENCE_CHANGED = "com.appkefu.lib.action.PRESENCE_CHANGED";
    /**
     * action that signals that presence subscribe was received
     */
    public final static String ACTION_XMPP_PRESENCE_SUBSCRIBE = "com.appkefu.lib.action.PRESENCE_SUBSCRIBE";
    /**
     * action that signals that initiate appkey and so on
     */
    public final static String ACTION_INIT_APPKEY = "com.appkefu.lib.action.INIT_APPKEY";
    /**
     * action that signals that return the result of initiate appkey
     */
    public final static String ACTION_INIT_APPKEY_RESULT = "com.appkefu.lib.action.INIT_APPKEY_RESULT";
    /**
     * action that for openudid login RESULT (kefu)
     */
    public static final String ACTION_KEFU_LOGIN_WITH_OPENUDID = "com.appkefu.lib.action.kefu.LOGIN_WITH_OPENUDID";

    /***********************************************************************************7/
     * Gtalksms related
     *************************************************************************************/
    public final static String ACTION_SENDING_VOICE_PICTURE = "com.appkefu.gtalkssms.action.SEND.VOICE_PICTURE";

    /**
     * id of the ringing notification
     */
    private static final int NOTIFICATION_STOP_RINGING = 2;
    /**
     * Written only by updateListenersToCurrentState: true for states 2 to 6 and false for state 1.
     */
    private static boolean sListenersActive = false;

    /**
     * Returned from onBind so in-process clients can call getService() and use the public methods
     * directly.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * Created lazily by the first onHandleIntent and cleared in onDestroy. The status getters
     * below treat null as state 1.
     */
    private static KFXmppManager sXmppMgr = null;
    /**
     * Loaded in onCreate; sendNotification reads the quiet-hour settings from it.
     */
    private static KFSettingsManager sSettingsMgr = null;

    private static AlarmManager sAlarmManager;
    private static NotificationManager sNotificationManager;
    private static PowerManager sPowerManager;
    /**
     * Partial wake lock created in onCreate. It is taken through maybeAquireWakelock at the start
     * of the received-message and upload branches and released at their end.
     */
    private static PowerManager.WakeLock sWakeLock;
    /**
     * Broadcast of LOGIN_ALARM built in onCreate; onStartCommand schedules it as a repeating
     * alarm.
     */
    private static PendingIntent sAlarmIntent;

    /**
     * Registered together with sXmppMgr in setupXmppManagerAndCommands. onDestroy unregisters both
     * receivers only when sXmppMgr is set, which keeps registration and unregistration paired.
     */
    private static BroadcastReceiver sXmppConChangedReceiver = null;
    private static BroadcastReceiver sStorageLowReceiver = null;

    /**
     * Volatile so that the values written in onCreate are visible to any thread that later calls
     * getServiceLooper or sendToServiceHandler.
     */
    private static volatile Looper sServiceLooper;
    private static volatile ServiceHandler sServiceHandler;
    /**
     * handler on the service looper used to queue up delayed disconnects.
     */
    private static Handler sDelayedDisconnectHandler;

    /**
     * Id of the service HandlerThread, compared in onHandleIntent to reject calls from any other
     * thread.
     */
    private long mHandlerThreadId;

    /**
     * The service itself; the static displayToast overloads use it to resolve strings and build
     * toasts.
     */
    private static Context sUiContext;
    /**
     * Built at class load with the no-argument Handler constructor, so toasts run on the looper of
     * whichever thread first initialises this class.
     */
    private static volatile Handler sToastHandler = new Handler();

    /* Android service handlers */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Sets up every static resource the rest of the class relies on: wake lock, settings, service
     * thread and handlers, notification manager and alarm intent. It must complete before work is
     * queued, because sendToServiceHandler drops intents while sServiceHandler is null.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Current network name
        KFNetworkConnectivityReceiver.setLastActiveNetworkName(this);

        sPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may be off. The same lock
        // object is reused for every acquire and release.
        sWakeLock = sPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, KFTools.APP_NAME + " WakeLock");

        //load the settings once here
        sSettingsMgr = KFSettingsManager.getSettingsManager(this);
        // Logging and locale are configured from the settings, so they follow the settings manager
        // load.
        KFLog.initialize(sSettingsMgr);
        KFTools.setLocale(sSettingsMgr, this);

        Log.d("loop", "here");

        // configure the service handler
        HandlerThread handlerThread = new HandlerThread(SERVICE_THREAD_NAME);
        handlerThread.start();
        // remember the handler thread id so that we can insure that we're actually
        // processing in the same thread in the handleIntent method
        mHandlerThreadId = handlerThread.getId();
        // getLooper blocks until the started thread has created its looper, so start() must come
        // before it.
        sServiceLooper = handlerThread.getLooper();
        // Both handlers share the service looper, so queued intents and delayed disconnects run
        // one at a time on the same thread.
        sServiceHandler = new ServiceHandler(sServiceLooper);

        sDelayedDisconnectHandler = new Handler(sServiceLooper);


        sUiContext = this;

        sNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        IsRunning = true;

        //alarm intent that is fired once in a while to check if we're connected
        sAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent("com.appkefu.lib.action.LOGIN_ALARM");
        // Request code 0 with no flags means a later call with an equal intent yields the same
        // PendingIntent. Scheduling it again in onStartCommand therefore replaces the alarm
        // instead of adding a second one.
        sAlarmIntent = PendingIntent.getBroadcast(this, 0 /* no requestCode */, i, 0 /* no flags */);

        // From Gingerbread up, the restart-after-crash reconnect is decided here. For older levels
        // onStartCommand decides it when it receives a null intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            int _status = XmppStatus.getInstance(this).getLastKnowState();
            // With no manager yet, getConnectionStatus() returns 1. A stored state that differs
            // from the current status and is not 4 starts ACTION_CONNECT and is counted as a crash
            // restart. Example: a stored 3 with no manager gives 3 != 1 and 3 != 4, so a reconnect
            // is started.
            if (_status != getConnectionStatus() && _status != 4) {
                startService(new Intent(KFMainService.ACTION_CONNECT));
                KFCrashedStartCounter.getInstance(this).count();
            }
        }

        //init receiver
        KFPublicIntentReceiver.initReceiver(this);

    }

    /**
     * Runs on the main thread for each startService call. It reschedules the connection-check
     * alarm, answers status requests at once, and queues each other intent with its startId so
     * that onHandleIntent can later pass that id to stopSelfResult.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ELAPSED_REALTIME does not wake the device. The first firing is 5 * 60 * 1000 = 300000 ms
        // from now, then every fifteen minutes. Because the PendingIntent is the same each time,
        // every start command pushes the first firing another five minutes out.
        sAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5 * 60 * 1000, AlarmManager.INTERVAL_FIFTEEN_MINUTES, sAlarmIntent);

        // A null intent means the system recreated this START_STICKY service without a pending
        // start request.
        if (intent == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                //we were previously running but the service has been restarted, so reconnect
                KFCrashedStartCounter.getInstance(this).count();
                startService(new Intent(KFMainService.ACTION_CONNECT));
            } else {
                KFLog.w("onStartCommand() null intent with Gingerbread or higher");
            }
        } else {
            KFLog.i("onStartCommand(): Intent " + intent.getAction());
            // The intent must carry an action here; a null action makes equals throw.
            if (intent.getAction().equals(ACTION_BROADCAST_STATUS)) {
                int connectionStatus = getConnectionStatus();
                // Answered on the calling thread without touching the queue, with the current
                // state passed as both old and new state.
                KFXmppManager.broadcastStatus(this, connectionStatus, connectionStatus);
            } else {
                sendToServiceHandler(startId, intent);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which is what
        // leads to the null-intent branch above.
        return Service.START_STICKY;
    }

    /**
     * Tears down in order: receivers are unregistered, the manager is asked for state 1 and its
     * Smack helper destroyed, then the looper quits, which drops any intents still queued.
     */
    @Override
    public void onDestroy() {
        KFLog.i("MainService onDestroy(): IsRunning is set to false");
        KFPublicIntentReceiver.onServiceStop();
        IsRunning = false;
        if (sXmppMgr != null) {
            unregisterReceiver(sXmppConChangedReceiver);
            sXmppConChangedReceiver = null;
            unregisterReceiver(sStorageLowReceiver);
            sStorageLowReceiver = null;
            sXmppMgr.xmppRequestStateChange(1);
            sXmppMgr.mSmackAndroid.onDestroy();
            sXmppMgr = null;
        }
        // Stop accepting new messages
        sServiceLooper.quit();
        super.onDestroy();
        KFLog.i("MainService onDestroy(): service destroyed");
    }

    /**
     * Wraps plain text in an XmppMsg and sends it.
     */
    public void send(String message, String who, String chat_type) {
        XmppMsg xmppMsg = new XmppMsg(message);
        send(xmppMsg, who, chat_type);
    }

    /**
     * Runs on the caller's thread, not the service thread. Without a manager the message is only
     * logged and dropped.
     */
    public void send(XmppMsg xmppMsg, String who, String chat_type) {
        if (sXmppMgr != null) {
            sXmppMgr.send(xmppMsg, who, chat_type);
        } else {
            KFLog.w("MainService send XmppMsg: _xmppMgr == null");
        }
    }

    /**
     * Display a toast message
     *
     * @param toastText        message to display
     * @param extraInfo        extra info to display
     * @param showPrefix       whether to show the prefix
     */
    public static void displayToast(String toastText, String extraInfo, boolean showPrefix) {
        // NOTE: we use the Ui context instead of the Service context so that
        //styles and themes are applied.
        sToastHandler.post(new KFDisplayToast(toastText, extraInfo, sUiContext, showPrefix));
    }

    /**
     * Shows the prefix by default. sUiContext must already be set by onCreate to resolve the
     * string.
     */
    public static void displayToast(int resourceId, String extraInfo) {
        displayToast(sUiContext.getString(resourceId), extraInfo, true);
    }

    public static void displayToast(int resourceId, String extraInfo, boolean showPrefix) {
        displayToast(sUiContext.getString(resourceId), extraInfo, showPrefix);
    }

    /**
     * Called from onHandleIntent when sXmppMgr is null, so it runs on the service thread. sXmppMgr
     * is assigned last, after both receivers are registered, so a non-null manager means the
     * receivers exist.
     */
    private void setupXmppManagerAndCommands() {
        // Setup new state change receiver
        sXmppConChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is re-targeted at this service and started, so a connection change
                // passes through onStartCommand and onHandleIntent. Its action matches no branch
                // there, but the listener update and the stop-when-state-1 check still run.
                intent.setClass(KFMainService.this, KFMainService.class);
                // old_state and new_state default to 0 when the extras are missing.
                onConnectionStatusChanged(intent.getIntExtra("old_state", 0), intent.getIntExtra("new_state", 0));
                startService(intent);
            }
        };
        IntentFilter intentfilter = new IntentFilter(ACTION_XMPP_CONNECTION_CHANGED);
        registerReceiver(sXmppConChangedReceiver, intentfilter);


        sStorageLowReceiver = new KFStorageLowReceiver();
        // ACTION_DEVICE_STORAGE_LOW is a system broadcast, handled here by KFStorageLowReceiver.
        IntentFilter iStorageLow = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
        registerReceiver(sStorageLowReceiver, iStorageLow);


        sXmppMgr = KFXmppManager.getInstance(this);
    }

    /**
     * Displays new message notification.
     */
    private void displayMessageNotification(String from, String packet, String who, String nick, String chat_type, boolean ring) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setTicker(from)
                .setContentTitle(getString(com.galmerel.ui.R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification);

        // The packet is "count#text": for "3#hello" the count is 3 and the text is "hello". The
        // count reaches the chat screen as the "more" extra.
        String num = packet.split("#")[0];
        // The part before the first '#' must be a decimal int, or parseInt throws
        // NumberFormatException. Further '#' signs stay in the text, because substring skips only
        // the count and one separator.
        int n_num = Integer.parseInt(num);
        String text = packet.substring(num.length() + 1);

        builder.setContentText(text);

        // Group chats open through makeMUCChatIntent keyed by the group id in who. Every other
        // type opens a single chat with the sender and nick.
        if (chat_type.equals(KFTools.GROUP_CHAT_TYPE)) {
            builder.setContentIntent(makeMUCChatIntent(who, n_num));
        } else {
            builder.setContentIntent(makeChatIntent(who, nick, n_num));
        }

        // Auto-cancel removes the notification when it is tapped; the timestamp is the posting
        // time.
        builder.setAutoCancel(true).setWhen(System.currentTimeMillis());

        // The fixed id MESSAGE_NOTIFICATION_TYPE makes a new chat notification replace the
        // previous one instead of stacking.
        sendNotification(EALLMessageType.MESSAGE_NOTIFICATION_TYPE, builder.getNotification(), ring);
    }

    /**
     * 约看推送来了
     */
    private void displayAppointmentNotification(String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setTicker(text)
                .setContentTitle(getString(com.galmerel.ui.R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification);

        builder.setContentText(text);

        builder.setContentIntent(makeNotificationIntent());

        builder.setAutoCancel(true).setWhen(System.currentTimeMillis());

        // Appointments always pass ring as true, so only the quiet-hour test in sendNotification
        // can silence them. The id comes from AppointmentNotificationCounter, so whether
        // appointments replace each other depends on the numbers it returns.
        sendNotification(AppointmentNotificationCounter.getInstance().getNumber(), builder.getNotification(), true);
    }

    /**
     * 抢单推送来了
     */
    private void displayGrabNotification(PushEntity pushEntity) {
        // pushEntity must be non-null. Its text is used for the ticker and content, and the whole
        // entity travels on the notification intent.
        String text = pushEntity.getText();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setTicker(text)
                .setContentTitle(getString(com.galmerel.ui.R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification);

        builder.setContentText(text);

        builder.setContentIntent(makeNotificationIntentForGrab(pushEntity));

        builder.setAutoCancel(true).setWhen(System.currentTimeMillis());

        // The fixed id MESSAGE_NOTIFICATION_GRAB makes each grab notification replace the previous
        // one.
        sendNotification(EALLMessageType.MESSAGE_NOTIFICATION_GRAB, builder.getNotification(), true);
    }

    /**
     * Displays new kick message notification
     *
     * @param packet "count#text"
     */
    private void displayKickNotification(String packet, String who, String nick, String chat_type, boolean ring) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // Uses the same "count#text" split as displayMessageNotification, but here the text also
        // becomes the ticker.
        String num = packet.split("#")[0];
        int n_num = Integer.parseInt(num);
        String text = packet.substring(num.length() + 1);

        builder.setTicker(text)
                .setContentTitle(getString(com.galmerel.ui.R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification);

        builder.setContentText(text);

        // The sender id is passed as the group id of the kick intent.
        builder.setContentIntent(makeKickChatIntent(who, n_num));

        builder.setAutoCancel(true).setWhen(System.currentTimeMillis());

        // The fixed id MESSAGE_NOTIFICATION_QUIT makes each kick notification replace the previous
        // one.
        sendNotification(EALLMessageType.MESSAGE_NOTIFICATION_QUIT, builder.getNotification(), ring);
    }


    /**
     * show sending voice picture notification
     *
     * @param sign
     * @param contentText
     * @param userName
     */
    private void displaySendingVoicePictureNotification(String sign, String contentText, String userName) {
        // Built with the platform Notification constructor and setLatestEventInfo, then posted
        // straight to the NotificationManager. The quiet-hour, sound and LED rules of
        // sendNotification therefore do not apply.
        Notification notification = new Notification(R.drawable.ic_launcher, contentText,
                System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent notificationIntent = null;
        notificationIntent = new Intent(this, EALLChatActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("username", userName);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for EALLChatActivity and
        // swaps in the latest "username".
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(this, getString(com.galmerel.ui.R.string.app_name), contentText, pendingIntent);

        // The fixed id 123456 makes each upload notification replace the previous one.
        sNotificationManager.notify(123456, notification);
    }

    /**
     * displays push notification
     */
    private void displayPushNotification(String packet, String who, String nick, String chat_type, boolean ring) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The whole packet is shown as ticker and text; push packets are not split on '#'.
        builder.setTicker(packet)
                .setContentTitle(getString(com.galmerel.ui.R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification);

        builder.setContentText(packet);

        builder.setAutoCancel(true).setWhen(System.currentTimeMillis());

        // Each push type has its own id (PUSH_ONLY, PUSH_FAILED_ANNOUNCED, PUSH_RSS), so different
        // types do not replace each other. A chat_type matching none of them posts nothing.
        if (KFTools.PUSH_CHAT_TYPE.equals(chat_type)) {
            // All three push intents use request code 0 but name different activity classes, so
            // they remain separate PendingIntents.
            builder.setContentIntent(makePushOnlyIntent(MainTabActivity.class, -1));
            sendNotification(EALLMessageType.MESSAGE_NOTIFICATION_PUSH_ONLY, builder.getNotification(), ring);
        } else if (KFTools.PUSH_FAILED_ANNOUNCED_CHAT_TYPE.equals(chat_type)) {
            builder.setContentIntent(makePushOnlyIntent(ToolGatherPubishRecordActivity.class, 1));
            sendNotification(EALLMessageType.MESSAGE_NOTIFICATION_PUSH_FAILED_ANNOUNCED, builder.getNotification(), ring);
        } else if (KFTools.PUSH_RSS_CHAT_TYPE.equals(chat_type)) {
            builder.setContentIntent(makePushOnlyIntent(ToolHouseGatherActivity.class, 1));
            sendNotification(EALLMessageType.MESSAGE_NOTIFICATION_PUSH_RSS, builder.getNotification(), ring);
        }
    }

    /**
     * Builds the intent that opens a single chat from a notification
     *
     * @param who
     * @param nick
     * @param myNum
     */
    private PendingIntent makeChatIntent(String who, String nick, int myNum) {
        Intent notificationIntent;
        notificationIntent = new Intent(this, MainTabActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses a MainTabActivity already in the task and delivers the
        // extras through onNewIntent instead of stacking a new instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("user_id", who);
        notificationIntent.putExtra("nickname", nick);
        notificationIntent.putExtra("isgroup", false);
        notificationIntent.putExtra("jump", true);
        notificationIntent.putExtra("more", myNum);
        // Chat, group, kick, appointment and grab intents all target MainTabActivity, so each kind
        // uses its own request code. They therefore resolve to separate PendingIntents, and
        // FLAG_UPDATE_CURRENT replaces only the extras of the same kind.
        return PendingIntent.getActivity(this, EALLMessageType.MESSAGE_NOTIFICATION_TYPE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Uses the same request code and target class as makeChatIntent. A group-chat and a
     * single-chat notification therefore share one PendingIntent, and FLAG_UPDATE_CURRENT leaves
     * it with the extras of the latest call.
     */
    public PendingIntent makeMUCChatIntent(String groupId, int myNum) {
        Intent notificationIntent;
        notificationIntent = new Intent(this, MainTabActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("groupid", groupId);
        notificationIntent.putExtra("isgroup", true);
        notificationIntent.putExtra("jump", true);
        notificationIntent.putExtra("more", myNum);
        return PendingIntent.getActivity(this, EALLMessageType.MESSAGE_NOTIFICATION_TYPE, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Keyed by request code MESSAGE_NOTIFICATION_QUIT and puts the constant 2 in "more".
     */
    public PendingIntent makeKickChatIntent(String groupId, int myNum) {
        Intent notificationIntent;
        notificationIntent = new Intent(this, MainTabActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("groupid", groupId);
        notificationIntent.putExtra("isgroup", true);
        notificationIntent.putExtra("jump", true);
        notificationIntent.putExtra("more", 2);
        return PendingIntent.getActivity(this, EALLMessageType.MESSAGE_NOTIFICATION_QUIT, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens class c with "position" set to back. Request code 0 is shared by every caller, so
     * these PendingIntents differ only by their target class.
     */
    public PendingIntent makePushOnlyIntent(Class c, int back) {
        Intent notificationIntent = new Intent(this, c);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("position", back);
        return PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Request code 2224 keeps this PendingIntent apart from the other MainTabActivity intents that
     * use the EALLMessageType codes. It carries only the "appoint" flag.
     */
    private PendingIntent makeNotificationIntent() {
        Intent notificationIntent;
        notificationIntent = new Intent(this, MainTabActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("appoint", true);
        return PendingIntent.getActivity(this, 2224, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * With FLAG_UPDATE_CURRENT, the latest grab push replaces the entity held by the intent of an
     * earlier grab notification.
     */
    private PendingIntent makeNotificationIntentForGrab(PushEntity pushEntity) {
        Intent notificationIntent;
        notificationIntent = new Intent(this, MainTabActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("grab", true);
        notificationIntent.putExtra("pushEntity", pushEntity);
        return PendingIntent.getActivity(this, EALLMessageType.MESSAGE_NOTIFICATION_GRAB, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * this is called by the various displayXXX methods in order to send a notification to the user
     *
     * @param id    id of the notification - used to overwrite any previous messages (if still unread)
     * @param notif the message to display
     * @param ring  whether sound / vibration may be used
     */
    public void sendNotification(int id, Notification notif, boolean ring) {
        // Vibrate and ringtone preferences come from SharePreferenceWrap and the quiet hours from
        // sSettingsMgr, so onCreate must have run first.
        SharePreferenceWrap sp = new SharePreferenceWrap();

        boolean vibrate = sp.getBoolean("vibrate", true);
        String ringtone = sp.getString("ringtone", "");
        // 用户设置的免打扰时间
        Calendar calendar = Calendar.getInstance();
        int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
        int cur_minute = calendar.get(Calendar.MINUTE);
        // Defaults are a quiet start of 23:59 and a quiet stop of 00:00.
        int quietStartHour = sSettingsMgr.getInt("quiet_time_start_hour", 23);
        int quietStartMinute = sSettingsMgr.getInt("quiet_time_start_minute", 59);
        int quietStopHour = sSettingsMgr.getInt("quiet_time_stop_hour", 0);
        int quietStopMinute = sSettingsMgr.getInt("quiet_time_stop_minute", 0);

        // Sound is allowed when the hour lies strictly between the stop and start hours, in the
        // start hour before its minute, or in the stop hour after its minute. With the defaults,
        // 14:30 passes (14 < 23 and 14 > 0). 23:59 fails all three tests, and 00:00 fails too
        // because 0 is not > 0, so those times get lights only.
        if ((cur_hour < quietStartHour && cur_hour > quietStopHour) || (cur_hour == quietStartHour && cur_minute < quietStartMinute)
                || (cur_hour == quietStopHour && cur_minute > quietStopMinute)) {

            if (ring) {
                // Ringtone "0" means the system default sound, "-1" means no sound, and any other
                // value is parsed as a sound URI.
                if (vibrate) {
                    // Assigning defaults discards any defaults set by the builder before the sound
                    // bits are OR-ed in.
                    notif.defaults = Notification.DEFAULT_VIBRATE;
                    if ("0".equals(ringtone)) {
                        notif.defaults |= Notification.DEFAULT_SOUND;
                    } else if ("-1".equals(ringtone)) {
                        notif.sound = null;
                        notif.defaults |= Notification.DEFAULT_LIGHTS;
                    } else {
                        notif.sound = Uri.parse(ringtone);
                    }
                } else if ("0".equals(ringtone)) {
                    notif.defaults = Notification.DEFAULT_SOUND;
                } else if ("-1".equals(ringtone)) {
                    notif.sound = null;
                } else {
                    notif.sound = Uri.parse(ringtone);
                }
            } else {
                notif.defaults = Notification.DEFAULT_LIGHTS;
            }
        } else {
            // Outside the allowed window, as when ring is false, only the default lights are used.
            notif.defaults = Notification.DEFAULT_LIGHTS;
        }

        // Each notification that reaches here gets a blue LED, one second on and one second off.
        // FLAG_SHOW_LIGHTS is OR-ed so that flags such as auto-cancel stay set.
        notif.ledARGB = Color.BLUE;
        notif.ledOnMS = 1000; // 闪光持续时间
        notif.ledOffMS = 1000; // 两次闪光的间隔时间
        notif.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Posting under an id that is already showing replaces that notification.
        sNotificationManager.notify(id, notif);
    }

    /**
     * Cancels the notification posted under NOTIFICATION_STOP_RINGING.
     */
    public void hideRingingNotification() {
        sNotificationManager.cancel(NOTIFICATION_STOP_RINGING);
    }

    /**
     * this is called whenever the connection to the XMPP server changes state
     *
     * @param previousConnectState : the previous connection state
     * @param connectionState      : the connection state that we connected to
     */
    private void onConnectionStatusChanged(int previousConnectState, int connectionState) {
        switch (connectionState) {
            default:
                break;
        }
    }

    /**
     * getting the current state; 1 (disconnected) when there is no XMPP manager
     */
    public int getConnectionStatus() {
        // Returns 1 when there is no manager, the same value onHandleIntent treats as the signal
        // to try stopping.
        return sXmppMgr == null ? 1 : sXmppMgr.getConnectionStatus();
    }

    public boolean getTLSStatus() {
        return sXmppMgr == null ? false : sXmppMgr.getTLSStatus();
    }

    public boolean getCompressionStatus() {
        return sXmppMgr == null ? false : sXmppMgr.getCompressionStatus();
    }

    /**
     * updateListenersToCurrentState forces listerner to be active / inactive based on the current state
     *
     * @param connectionState the connection state
     * @return currentState: the current connection state
     */
    private int updateListenersToCurrentState(int connectionState) {
        // Accepts states 1 to 6. Any other value throws IllegalStateException, which propagates
        // out of onHandleIntent on the service thread.
        boolean wantListeners;
        switch (connectionState) {
            case 1:
                wantListeners = false;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                wantListeners = true;
                break;
            default:
                throw new IllegalStateException("updateListeners found invalid  int: " + connectionState);
        }
        if (wantListeners && !sListenersActive) {
            //if listener not active yet, set it active.
            sListenersActive = true;
        } else if (!wantListeners) {
            //if the listener is on, and need to disable it.
            sListenersActive = false;
        }
        // The input state is returned unchanged; only the static flag is updated.
        return connectionState;
    }

    /**
     * call this to get a PingManager instance. It can be use to measure
     * the server response time and other.
     *
     * @return PingManager, or null if there is no XMPP manager
     */
    public PingManager getPingManager() {
        return sXmppMgr == null ? null : sXmppMgr.getPingManger();
    }

    /**
     * remote function definitions:
     */
    public class LocalBinder extends Binder {
        public KFMainService getService() {
            return KFMainService.this;
        }
    }

    /**
     * Exposes the service thread's looper; null until onCreate has run.
     */
    protected static Looper getServiceLooper() {
        return sServiceLooper;
    }

    /**
     * Work posted here runs on the service looper, in order with the queued intents.
     */
    public static Handler getDelayedDisconnectHandler() {
        return sDelayedDisconnectHandler;
    }

    /**
     * Runs on the service HandlerThread for each queued intent, one at a time. It ensures the
     * manager exists, turns connection actions into state requests and refreshes the listener
     * flag. It then handles send and notification actions, and finally tries to stop the service
     * when the state is 1.
     */
    protected void onHandleIntent(Intent intent, int startId) {

        //if _xmppMgr has not been initialized yet, set it up now
        if (sXmppMgr == null) {
            setupXmppManagerAndCommands();
        }

        // A "force" plus "disconnect" pair drops to state 1 before the action itself is processed,
        // whatever that action is.
        if ((intent.getBooleanExtra("force", false)) && (intent.getBooleanExtra("disconnect", false))) {
            sXmppMgr.xmppRequestStateChange(1);
        }

        // we should always be in the handler thread. this assert is just a sanity check
        // to make sure we're not being called in an unknown thread
        if (Thread.currentThread().getId() != mHandlerThreadId) {
            // This check comes after the manager setup and the forced disconnect, so those two
            // steps run before it.
            throw new IllegalThreadStateException();
        }

        String action = intent.getAction();

        // Read once before any change, so the toggle and network branches decide from the state
        // the intent found.
        int initialConnectionState = getConnectionStatus();
        if (action.equals(KFMainService.ACTION_CONNECT)) {
            sXmppMgr.xmppRequestStateChange(3);
        } else if (action.equals(KFMainService.ACTION_STOP_SERVICE)) {
            // stopSelf ends the service whatever start ids are pending; the rest of this method
            // still runs for this intent.
            stopSelf();
        } else if (action.equals(KFMainService.ACTION_DISCONNECT)) {
            // Clears the stored "user_id" preference, then requests state 1.
            SharePreferenceWrap sp = new SharePreferenceWrap();
            sp.putString("user_id", "");
            sXmppMgr.xmppRequestStateChange(1);
        } else if (action.equals(KFMainService.ACTION_TOGGLE)) {
            // Example: from state 4 a toggle requests 3; from state 5 it requests 1; any state
            // outside 1 to 6 throws.
            switch (initialConnectionState) {
                case 1:
                case 4:
                    sXmppMgr.xmppRequestStateChange(3);
                    break;
                case 2:
                case 3:
                case 5:
                case 6:
                    sXmppMgr.xmppRequestStateChange(1);
                    break;
                default:
                    throw new IllegalStateException("Unkown initialState while handling" + KFMainService.ACTION_TOGGLE);
            }
        } else if (action.equals(ACTION_NETWORK_STATUS_CHANGED)) {
            // Missing extras default to networkChanged false and both connectivity flags true. A
            // bare intent therefore acts only in state 5 or 6, where it requests state 3.
            boolean networkChanged = intent.getBooleanExtra("networkChanged", false);
            boolean connectedOrConnecting = intent.getBooleanExtra("connectedOrConnecting", true);
            boolean connected = intent.getBooleanExtra("connected", true);
            // Three cases, tried in order: no connectivity while in 2 or 3 requests 6; a
            // connection while in 5 or 6 requests 3; a network change while in 3 requests 1 and
            // then 3.
            if (!connectedOrConnecting
                    && (initialConnectionState == 3
                    || initialConnectionState == 2)) {
                sXmppMgr.xmppRequestStateChange(6);
            } else if (connected
                    && (initialConnectionState == 5
                    || initialConnectionState == 6)) {
                sXmppMgr.xmppRequestStateChange(3);
            } else if (networkChanged
                    && initialConnectionState == 3) {
                sXmppMgr.xmppRequestStateChange(1);
                sXmppMgr.xmppRequestStateChange(3);
            }
        }

        // we may have switched state above, so reread it now
        updateListenersToCurrentState(getConnectionStatus());

        // process the intent
        if (action.equals(KFMainService.ACTION_SEND)) {
            // A parcelable XmppMsg extra takes precedence; otherwise the plain "message" string is
            // wrapped.
            XmppMsg xmppMsg = intent.getParcelableExtra("xmppMsg");
            if (xmppMsg == null) {
                xmppMsg = new XmppMsg(intent.getStringExtra("message"));
            }
            sXmppMgr.send(xmppMsg, intent.getStringExtra("to"), intent.getStringExtra("type"));
        } else if (action.equals(ACTION_SEND_GROUP)) {
            Log.d("Service", "Group Send");
            XmppMsg xmppMsg = intent.getParcelableExtra("xmppMsg");
            if (xmppMsg == null) {
                xmppMsg = new XmppMsg(intent.getStringExtra("message"));
            }
            // Passes sender, target, type, group id and name, command and members to the group
            // overload of the manager's send.
            sXmppMgr.send(xmppMsg, intent.getStringExtra("from"), intent.getStringExtra("to"), intent.getStringExtra("type"), intent.getStringExtra("groupid"), intent.getStringExtra("groupname"), intent.getStringExtra("command"), intent.getStringExtra("members"));
        } else if (action.equals(ACTION_XMPP_MESSAGE_RECEIVED)) {
            Log.d("Service", "Receive invoked");
            // Taken before the notification or ringtone work and released at the end of this
            // branch, so the CPU stays up while that work runs.
            maybeAquireWakelock();

            String message = intent.getStringExtra("message");
            String user_id = intent.getStringExtra("from");
            String nick = intent.getStringExtra("nick");
            String chat_type = intent.getStringExtra("type");
            String ticker = intent.getStringExtra("ticker");
            int ring = 0;
            // ring decides the outcome: 1 posts a notification, 0 only plays the ringtone, -1 does
            // neither. chat_type must be non-null or equals throws.
            if (chat_type.equals(KFTools.CHAT_TYPE)) {
                //如果当前为PE对话页&&用户为当前页用户返回-1，不响铃不弹出
                //当前用户不是PE页&&当前用户不是主界面返回1，响铃并弹出
                //非PE页返回0，只响铃
                if (this.isTopActivity(EALLChatActivity.class.getName())) {
                    if (user_id.equals(IMTagClass.currentID)) {
                        ring = -1;
                    } else {
                        ring = 1;
                    }
                } else {
                    if (this.isTopActivity(MainTabActivity.class.getName())) {
                        ring = 0;
                    } else {
                        ring = 1;
                    }
                }
            } else if (chat_type.equals(KFTools.GROUP_CHAT_TYPE)) {
                //如果当前为PE MUC对话页&&用户为当前MUC用户返回-1，不响铃不弹出
                //当前用户不是PE MUC页&&当前用户不是主界面返回1，响铃并弹出
                //非PE MUC页返回0，只响铃
                if (this.isTopActivity("com.dalmevio.im.ui.activity.EALLMUChatActivity")) {
                    // Same rule for group chats, matched against the MUC chat screen by its
                    // class-name string.
                    if (user_id.equals(IMTagClass.currentID)) {
                        ring = -1;
                    } else {
                        ring = 1;
                    }
                } else {
                    if (this.isTopActivity(MainTabActivity.class.getName())) {
                        ring = 0;
                    } else {
                        ring = 1;
                    }
                }
            } else {
                // Every other type, including the kick and push types, always posts a
                // notification.
                ring = 1;
            }

            SharePreferenceWrap sp = new SharePreferenceWrap();
            //且与当前来信时间间隔一定要大于5000ms
            long last_notification_time = sp.getLong("notification_time", 0);
            // The time is stored on every received message, even silenced ones, so only a gap of
            // more than 5000 ms lets the next one ring. Example: messages 3000 ms apart ring only
            // for the first; a message 6000 ms after the previous one rings again.
            long cur_notification_time = System.currentTimeMillis();

            boolean intervalElapsed;
            if (cur_notification_time - last_notification_time > 5000) {
                intervalElapsed = true;
            } else {
                intervalElapsed = false;
            }
            sp.putLong("notification_time", cur_notification_time);

            // intervalElapsed becomes the ring flag, so a throttled message still gets a
            // notification, but with lights only.
            if (ring == 1) {
                // Kick messages use the "count#text" packet; the three push types show the packet
                // unchanged; anything else is treated as a chat packet with a count prefix.
                if (chat_type.equals(KFTools.NOTIFY_CHAT_TYPE)) {
                    displayKickNotification(message, user_id, nick, chat_type, intervalElapsed);
                } else if (chat_type.equals(KFTools.PUSH_CHAT_TYPE)) {
                    displayPushNotification(message, user_id, nick, chat_type, intervalElapsed);
                } else if (chat_type.equals(KFTools.PUSH_FAILED_ANNOUNCED_CHAT_TYPE)) {
                    displayPushNotification(message, user_id, nick, chat_type, intervalElapsed);
                } else if (chat_type.equals(KFTools.PUSH_RSS_CHAT_TYPE)) {
                    displayPushNotification(message, user_id, nick, chat_type, intervalElapsed);
                } else {
                    displayMessageNotification(ticker, message, user_id, nick, chat_type, intervalElapsed);
                }
            } else if (ring == 0) {//只响铃
                // Sound-only path for when MainTabActivity is in front. It honours the 5000 ms
                // throttle and the "-1" silent setting, but not the quiet hours or the vibrate
                // preference.
                if (intervalElapsed) {
                    try {
                        // 例程: 取得系统默认铃声的Uri.
                        String selected_ringtone = sp.getString("ringtone", "");
                        if (!"-1".equals(selected_ringtone)) {
                            Uri uri = null;
                            if ("0".equals(selected_ringtone)) {
                                // Ringtone "0" selects the system default notification sound.
                                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            } else {
                                uri = Uri.parse(selected_ringtone);
                            }
                            if (uri != null) {
                                // 例程: 使用uri参数来创建MediaPlayer对象.
                                MediaPlayer mMediaPlayer = new MediaPlayer();
                                try {
                                    mMediaPlayer.setDataSource(this, uri);
                                    final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    // Plays on STREAM_ALARM, and only when that stream's volume is
                                    // non-zero; no other volume is checked.
                                    if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                                        mMediaPlayer.prepare();
                                        mMediaPlayer.start();
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure while resolving or playing the sound is printed and
                        // ignored, so the wake lock release below is still reached.
                        e.printStackTrace();
                    }
                }
            }

            // Releases the lock taken by maybeAquireWakelock at the start of this branch.
            sWakeLock.release();

        } else if (action.equals(ACTION_UPDATE_CONTACTS)) {
        } else if (action.equals(ACTION_XMPP_OTHER_MESSAGE_RECEIVED)) {
            Log.d("Service", "Other Receive invoked");
            String message = intent.getStringExtra("message");

            // 解析消息类型
            EALLMessageParser parser = new EALLMessageParser(message);
            // EALLMessageParser reads the content type from the raw message body.
            int message_type = parser.getMessageType();

            String display_message = "";

            // Message types outside Text..Audio leave display_message empty.
            switch (message_type) {
                case EALLMessageType.EMessageContentTypeText:
                    display_message = getResources().getString(R.string.coming_text);
                    break;
                case EALLMessageType.EMessageContentTypeHouse:
                    display_message = getResources().getString(R.string.coming_house);
                    break;
                case EALLMessageType.EMessageContentTypeClient:
                    display_message = getResources().getString(R.string.coming_client);
                    break;
                case EALLMessageType.EMessageContentTypeImage:
                    display_message = getResources().getString(R.string.coming_image);
                    break;
                case EALLMessageType.EMessageContentTypeAudio:
                    display_message = getResources().getString(R.string.coming_audio);
                    break;
            }

            String user_id = intent.getStringExtra("from");
            String chat_type = intent.getStringExtra("type");
            String nick = intent.getStringExtra("nick");
        } else if (action.equals(ACTION_SENDING_VOICE_PICTURE)) {
            //上传语音或图片
            maybeAquireWakelock();

            // The "content" extra becomes the ticker and text, and "to" chooses the chat that a
            // tap opens.
            String sign = intent.getStringExtra("title");
            String contentText = intent.getStringExtra("content");
            String userName = intent.getStringExtra("to");

            displaySendingVoicePictureNotification(sign, contentText, userName);

            // Releases the lock taken at the start of this branch.
            sWakeLock.release();
        } else if (action.equals(ACTION_XMPP_PRESENCE_CHANGED)) {
        } else if (action.equals(KFMainService.ACTION_XMPP_NOTIFICATION_RECEIVED)) {
            // Appointment pushes carry only their text, in the "message" extra.
            String text = intent.getStringExtra("message");
            displayAppointmentNotification(text);
        } else if (action.equals(KFMainService.ACTION_GRAB_NOTIFICATION)) {
            // The entity arrives as a Serializable extra and is forwarded whole to the
            // notification intent.
            PushEntity pushEntity = (PushEntity) intent.getSerializableExtra("pushEntity");
            displayGrabNotification(pushEntity);
        }

        //for ServiceLooper: call stopSelfResult method only when there is no intent in queue
        if (getConnectionStatus() == 1) {
            // stopSelfResult stops the service only if startId is the most recent start request.
            // Intents queued through the one-argument sendToServiceHandler carry start id 0.
            if (stopSelfResult(startId)) {
                KFLog.i("service is stopping because we are disconnected and no pending intents exist");
            } else {
                KFLog.i("we are disconnected, but more pending intents to be delivered - service will not stop");
            }
        }
    }

    /**
     * Unwraps each Message back into the intent (obj) and start id (arg1) set by
     * sendToServiceHandler.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            KFMainService.this.onHandleIntent((Intent) msg.obj, msg.arg1);
        }
    }

    /**
     * Static entry point for queuing an intent onto the service thread. Before onCreate has
     * created the handler it logs, drops the intent and returns false.
     */
    public static boolean sendToServiceHandler(int arg1, Intent intent) {
        boolean made = true;
        if (sServiceHandler != null) {
            // obtainMessage takes a pooled Message already targeted at sServiceHandler.
            Message msg = sServiceHandler.obtainMessage();
            msg.arg1 = arg1;
            msg.obj = intent;
            sServiceHandler.sendMessage(msg);
        } else {
            KFLog.w("sendToServiceHandler() called with " + intent.getAction() + " when service handler is null");
            made = false;
        }
        return made;
    }

    public static boolean sendToServiceHandler(Intent intent) {
        return sendToServiceHandler(0, intent);
    }

    /**
     * Acquires only when the lock is not held. Wake locks count references by default, so this
     * keeps one acquire to match each single release in onHandleIntent.
     */
    public static void maybeAquireWakelock() {
        if (!sWakeLock.isHeld()) {
            sWakeLock.acquire();
        }
    }

    /**
     * Checks only the top activity of the front task. getRunningTasks(1) returns at most one
     * entry, and an empty list gives false.
     */
    private boolean isTopActivity(String className) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            if (className.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                return true;
            }
        }

        return false;
    }
}
