/*
 * Keeps one random UUID per install. The first constructor call loads it from private preferences,
 * or creates one and commits it there. The value is held in a static field that every instance
 * then shares.
 */
package com.dalmevio.beaver.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成随机 UUID 并保存，之后一直沿用
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static String uuid;

    public DeviceUuidFactory(Context context) {
        // Locking on the class stops two first calls from creating and saving different ids.
        synchronized (DeviceUuidFactory.class) {
            if (uuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                uuid = prefs.getString(PREFS_DEVICE_ID, null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
                }
            }
        }
    }

    public String getDeviceUuid() {
        return uuid;
    }
}
