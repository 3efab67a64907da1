package com.dalmevio.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录服务被系统重启（上次非正常退出）的次数
 */
public class KFCrashedStartCounter {
    private static KFCrashedStartCounter sInstance;
    private final SharedPreferences prefs;

    private KFCrashedStartCounter(Context ctx) {
        prefs = ctx.getSharedPreferences("kf_crashed_start", Context.MODE_PRIVATE);
    }

    public static synchronized KFCrashedStartCounter getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new KFCrashedStartCounter(ctx.getApplicationContext());
        }
        return sInstance;
    }

    public int count() {
        int n = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", n).putLong("last", System.currentTimeMillis()).commit();
        KFLog.w("service restarted after a crash, count " + n);
        return n;
    }
}
