/*
 * Writes log lines under the shared app tag. Info lines appear only while the debug flag is set;
 * it starts true and is replaced once initialize reads the settings. Warnings are always written.
 */
package com.dalmevio.im.utils;

import android.util.Log;

import com.dalmevio.im.service.KFSettingsManager;

public class KFLog {
    private static boolean sDebug = true;

    /** 设置项 "debug_log"（默认开）决定是否输出 info 日志 */
    public static void initialize(KFSettingsManager settings) {
        sDebug = settings.getBoolean("debug_log", true);
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i(KFTools.APP_NAME, msg);
        }
    }

    public static void w(String msg) {
        Log.w(KFTools.APP_NAME, msg);
    }
}
