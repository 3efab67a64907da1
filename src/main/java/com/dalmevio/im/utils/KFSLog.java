/*
 * Writes debug log lines under a fixed tag, with no switch to turn them off.
 */
package com.dalmevio.im.utils;

import android.util.Log;

public class KFSLog {
    private static final String TAG = "KFSLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
