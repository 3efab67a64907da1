/*
 * Process-wide wrapper around one private preferences file. It offers generic typed getters with
 * caller defaults, plus username and password accessors that default to empty strings.
 */
package com.dalmevio.im.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM 设置（账号、免打扰时间等），存在 SharedPreferences "kf_settings"
 */
public class KFSettingsManager {
    private static KFSettingsManager sSettingsManager;
    private final SharedPreferences prefs;

    private KFSettingsManager(Context ctx) {
        prefs = ctx.getSharedPreferences("kf_settings", Context.MODE_PRIVATE);
    }

    public static synchronized KFSettingsManager getSettingsManager(Context ctx) {
        if (sSettingsManager == null) {
            // Keeping the application context stops the singleton from holding on to whichever
            // activity called first.
            sSettingsManager = new KFSettingsManager(ctx.getApplicationContext());
        }
        return sSettingsManager;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public void setUsername(String username) {
        // commit writes synchronously and returns only after the value is stored, so a read right
        // after it sees the new value; setPassword works the same way.
        prefs.edit().putString("username", username).commit();
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).commit();
    }
}
