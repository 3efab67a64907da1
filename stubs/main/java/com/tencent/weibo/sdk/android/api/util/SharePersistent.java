// Stand-in for Tencent Weibo SDK SharePersistent: the SDK's saved login values, in SharedPreferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePersistent {
    private static final SharePersistent INSTANCE = new SharePersistent();

    public static SharePersistent getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tencent_weibo_sdk", Context.MODE_PRIVATE);
    }

    public String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
