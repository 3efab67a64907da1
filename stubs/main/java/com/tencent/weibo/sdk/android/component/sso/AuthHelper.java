// Stand-in for Tencent Weibo SDK AuthHelper: the Tencent Weibo app is never installed here, so auth answers onWeiBoNotInstalled.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
    private static OnAuthListener listener;

    public static void register(Context context, long appKey, String appSecret, OnAuthListener authListener) {
        // appKey and appSecret are ignored; only the listener is kept.
        listener = authListener;
    }

    public static void unregister(Context context) {
        listener = null;
    }

    public static void auth(Context context, String extra) {
        if (listener != null) {
            listener.onWeiBoNotInstalled();
        }
    }
}
