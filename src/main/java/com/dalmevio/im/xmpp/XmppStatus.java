/*
 * Keeps one process-wide instance over a private preferences file and stores the last connection
 * state there as an int.
 */
package com.dalmevio.im.xmpp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存最后一次的连接状态（1 断开 2 连接中 3 已连接 4 断开中 5 等待重连 6 等待网络），服务重启时据此重连
 */
public class XmppStatus {
    private static XmppStatus sInstance;
    private final SharedPreferences prefs;

    private XmppStatus(Context ctx) {
        prefs = ctx.getSharedPreferences("kf_xmpp_status", Context.MODE_PRIVATE);
    }

    public static synchronized XmppStatus getInstance(Context ctx) {
        if (sInstance == null) {
            // The application context is kept, not the caller's, so the singleton holds no
            // reference to an activity.
            sInstance = new XmppStatus(ctx.getApplicationContext());
        }
        return sInstance;
    }

    public int getLastKnowState() {
        // With nothing stored yet, state 1 (disconnected) is returned.
        return prefs.getInt("state", 1);
    }

    public void setState(int state) {
        // commit writes synchronously before it returns.
        prefs.edit().putInt("state", state).commit();
    }
}
