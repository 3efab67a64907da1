/*
 * Saves the Weibo OAuth token and its expiry time in a private preferences file, rebuilds a token
 * object from them, and clears the file. Writes use commit, so they are finished when the method
 * returns.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博授权令牌的本地保存
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        preferences(context).edit().putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime()).commit();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        // With nothing saved, the token text is empty and the expiry time is 0.
        token.setToken(preferences(context).getString("access_token", ""));
        token.setExpiresTime(preferences(context).getLong("expires_in", 0));
        return token;
    }

    public static void clear(Context context) {
        // This removes every entry in the file, not just the two keys written above.
        preferences(context).edit().clear().commit();
    }
}
