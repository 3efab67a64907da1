// Stand-in for Tencent Weibo SDK api.util.Util: its config (no app registered: APP_KEY 0) and saved values.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {
    private static Properties config;

    public static synchronized Properties getConfig() {
        // Built in code; the SDK loads these from a properties file.
        if (config == null) {
            config = new Properties();
            config.setProperty("APP_KEY", "0");
            config.setProperty("APP_KEY_SEC", "");
        }
        return config;
    }

    public static String getSharePersistent(Context context, String key) {
        return SharePersistent.getInstance().get(context, key);
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        SharePersistent.getInstance().put(context, key, value);
    }
}
