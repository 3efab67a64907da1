/*
 * Holds shared constants and hands work to the chat service. Each sender builds an Intent
 * addressed explicitly to the service class in this app's package, fills it with string extras
 * under fixed keys, and starts the service. The send methods report whether a service was started;
 * the notification senders ignore the result. setLocale applies a stored language choice to the
 * context's resources.
 */
package com.dalmevio.im.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalmevio.beaver.entity.PushEntity;
import com.dalmevio.im.service.KFSettingsManager;

import java.util.Locale;

import org.jivesoftware.smack.packet.Presence;

public class KFTools {
    public static final String APP_NAME = "AppKeFu";
    public static final String APP_AT_DOMAIN = EALLParameters.BEAVER_IM_HOST;

    /**
     * Values passed as the type extra of the intents built below.
     */
    public static final String CHAT_TYPE = "chat";
    public static final String GROUP_CHAT_TYPE = "groupchat";
    public static final String NOTIFY_CHAT_TYPE = "notify";
    public static final String PUSH_CHAT_TYPE = "push";
    public static final String PUSH_FAILED_ANNOUNCED_CHAT_TYPE = "push_failed_announced";
    public static final String PUSH_RSS_CHAT_TYPE = "push_rss";

    /** 群命令发往的服务端账号 */
    public static final String GROUP_ALLOCATOR = "group_allocator";
    /** 本人发出的加人/删人命令的消息 id，服务器回给本人时原样带回 */
    public static final String XMPP_ADD_TAG_ID = "kf_addmember";
    /**
     * Counterpart of the add tag, used for remove-member commands.
     */
    public static final String XMPP_DEL_TAG_ID = "kf_delmember";

    /**
     * Appended to the external storage root by KFFileUtils, which is why it has slashes at both
     * ends.
     */
    public static final String SDCARD_PICTURES_DIR = "/eall/pictures/";

    /**
     * The service is named by a string, so ComponentName resolves it at run time within this app's
     * package.
     */
    private static final String SERVICE = "com.dalmevio.im.service.KFMainService";

    private static Intent serviceIntent(Context ctx, String action) {
        // An explicit component makes the intent reach only that service, whatever the action
        // string says.
        return new Intent(action).setComponent(new ComponentName(ctx.getPackageName(), SERVICE));
    }

    /**
     * 单聊：to 为用户 id，host 为 "@域名"
     */
    public static boolean send(String message, String to, String type, Context ctx, String host) {
        Intent i = serviceIntent(ctx, "com.appkefu.lib.action.SEND");
        i.putExtra("message", message);
        // The receiver gets the full address: to "u1" and host "@d" become "u1@d".
        i.putExtra("to", to + host);
        i.putExtra("type", type);
        // startService returns the started component, or null when nothing matches; a null becomes
        // false.
        return ctx.startService(i) != null;
    }

    /**
     * 群消息 / 群命令（command 为 addmember、delmember、setname、getmember，普通消息为空）
     */
    public static boolean sendGroup(String message, String from, String to, String type, String groupid,
                                    String groupname, String command, String members, Context ctx) {
        Intent i = serviceIntent(ctx, "com.appkefu.lib.action.SEND_GROUP ");
        i.putExtra("message", message);
        i.putExtra("from", from);
        i.putExtra("to", to);
        i.putExtra("type", type);
        i.putExtra("groupid", groupid);
        i.putExtra("groupname", groupname);
        i.putExtra("command", command);
        i.putExtra("members", members);
        return ctx.startService(i) != null;
    }

    /**
     * 收到消息，交给服务弹通知
     */
    public static void startSvcXMPPMsg(Context ctx, String message, String from, String nick, String type, String ticker) {
        Intent i = serviceIntent(ctx, "com.appkefu.lib.action.MESSAGE_RECEIVED");
        i.putExtra("message", message);
        i.putExtra("from", from);
        i.putExtra("nick", nick);
        i.putExtra("type", type);
        i.putExtra("ticker", ticker);
        // The result of startService is not checked here.
        ctx.startService(i);
    }

    public static void startSvcXMPPPresence(Context ctx, String from, Presence.Type type) {
        Intent i = serviceIntent(ctx, "com.appkefu.lib.action.PRESENCE_CHANGED");
        i.putExtra("from", from);
        // The type travels as its string form, so the receiver gets text rather than the enum.
        i.putExtra("type", type.toString());
        ctx.startService(i);
    }

    /** 约看通知 */
    public static void startNotificationMsg(Context ctx, String message) {
        Intent i = serviceIntent(ctx, "com.dalmevio.notification.appointment");
        i.putExtra("message", message);
        ctx.startService(i);
    }

    /** 抢单通知 */
    public static void startNotificationMsgForGrab(Context ctx, PushEntity pushEntity) {
        Intent i = serviceIntent(ctx, "com.dalmevio.notification.grab");
        // putExtra accepts the entity only as a Parcelable or Serializable value, so PushEntity
        // must be one of them.
        i.putExtra("pushEntity", pushEntity);
        ctx.startService(i);
    }

    /**
     * 设置项 "locale" 不为空时按它切换界面语言
     */
    public static void setLocale(KFSettingsManager settings, Context ctx) {
        // An unset or empty setting skips the change, and the current language stays.
        String locale = settings.getString("locale", "");
        if (!"".equals(locale)) {
            Configuration config = ctx.getResources().getConfiguration();
            // The whole setting is taken as the language code, for example "en".
            config.locale = new Locale(locale);
            // updateConfiguration changes this Resources object in place, so later lookups through
            // it use the new locale.
            ctx.getResources().updateConfiguration(config, null);
        }
    }
}
