package com.dalmevio.beaver;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用偏好存取，使用默认偏好文件（与 DefaultSharePreference 同一文件），上下文取自 EallApplication
 */
public class SharePreferenceWrap {
    private final SharedPreferences mPreferences;

    public SharePreferenceWrap() {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(EallApplication.getInstance());
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public JSONArray getJSONArray(String key, JSONArray defValue) {
        String value = mPreferences.getString(key, null);
        try {
            return value == null ? defValue : new JSONArray(value);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public void putJSONArray(String key, JSONArray value) {
        putString(key, value == null ? null : value.toString());
    }

    public JSONObject getJSONObject(String key, JSONObject defValue) {
        String value = mPreferences.getString(key, null);
        try {
            return value == null ? defValue : new JSONObject(value);
        } catch (JSONException e) {
            return defValue;
        }
    }

    public void putJSONObject(String key, JSONObject value) {
        putString(key, value == null ? null : value.toString());
    }
}
