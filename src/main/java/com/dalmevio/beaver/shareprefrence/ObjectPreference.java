/*
 * Stores any Serializable object in SharedPreferences as a Base64 string and reads it back. put
 * serializes the whole object before touching the editor and then writes with apply, which does
 * not wait for the disk write.
 */
package com.dalmevio.beaver.shareprefrence;

import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象型偏好项：Java 序列化后以 Base64 存取，读不出时返回 null
 */
final class ObjectPreference {
    private ObjectPreference() {
    }

    @SuppressWarnings("unchecked")
    static <T> T get(SharedPreferences preferences, String key) {
        String value = preferences.getString(key, null);
        // A missing key returns null without any decoding.
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            // The cast is unchecked, so a stored object of another type only fails where the
            // caller uses it.
            return (T) in.readObject();
        } catch (Exception e) {
            // Any failure reads as null: bad Base64, a broken stream, or a class that is missing
            // or changed.
            return null;
        }
    }

    static void put(SharedPreferences preferences, String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            // A value that cannot be serialized throws, and nothing is written.
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the text on one line and matches the flag that get decodes with.
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
