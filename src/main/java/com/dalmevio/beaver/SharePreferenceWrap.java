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
    /** 每次取当前 EallApplication 的偏好文件，静态持有的实例也跟随应用 */
    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(EallApplication.getInstance());
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).commit();
    }

    public JSONArray getJSONArray(String key, JSONArray defValue) {
        String value = preferences().getString(key, null);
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
        String value = preferences().getString(key, null);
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
