/*
 * Keeps a fixed set of boolean, long, int and string values in the app's default SharedPreferences
 * file. Each value has a getter and a same-named setter, and the method name is the key string.
 * All methods share the instance opened in the constructor, and setters each write one key through
 * a fresh Editor. clearDefined removes every declared key in one batch, and initDefaults writes
 * each key back with its current or default value. Writes use commit() below API level 9 and
 * apply() from there on.
 */
package com.dalmevio.beaver.shareprefrence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import de.devland.esperandro.SharedPreferenceActions;

/**
 * Implements SharedPreferenceActions although DefaultSharePreference does not extend it. get,
 * clear and the other generic actions are therefore reachable only through this class type or that
 * library interface.
 */
public class DefaultSharePreference$$Impl implements DefaultSharePreference, SharedPreferenceActions {
    private SharedPreferences preferences;

    public DefaultSharePreference$$Impl(Context context) {
        // Opens the same default file that any other code in the app gets from
        // PreferenceManager.getDefaultSharedPreferences. The keys here therefore share one
        // namespace with that code's keys.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean is_tip_hide_call() {
        return preferences.getBoolean("is_tip_hide_call", false);
    }

    @SuppressLint("NewApi")
    @Override
    public void is_tip_hide_call(boolean value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("is_tip_hide_call", value).commit();
        } else {
            preferences.edit().putBoolean("is_tip_hide_call", value).apply();
        }
    }

    @Override
    public long fangshixiong_im() {
        // Values are typed. If this key were written as an int through get().edit(), getLong here
        // would throw ClassCastException.
        return preferences.getLong("fangshixiong_im", -1);
    }

    @SuppressLint("NewApi")
    @Override
    public void fangshixiong_im(long value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("fangshixiong_im", value).commit();
        } else {
            preferences.edit().putLong("fangshixiong_im", value).apply();
        }
    }

    @Override
    public long notification_time() {
        // Long and int getters fall back to -1, so a missing key and a stored -1 read the same.
        // For example, never calling notification_time(long) and calling notification_time(-1)
        // both make notification_time() return -1; only contains() tells them apart.
        return preferences.getLong("notification_time", -1);
    }

    @SuppressLint("NewApi")
    @Override
    public void notification_time(long value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("notification_time", value).commit();
        } else {
            preferences.edit().putLong("notification_time", value).apply();
        }
    }

    /**
     * Starts from -1 when absent. A caller that stores valuation_count() + 1 on an empty file
     * therefore writes 0, not 1.
     */
    @Override
    public int valuation_count() {
        return preferences.getInt("valuation_count", -1);
    }

    @SuppressLint("NewApi")
    @Override
    public void valuation_count(int value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putInt("valuation_count", value).commit();
        } else {
            preferences.edit().putInt("valuation_count", value).apply();
        }
    }

    @Override
    public int user_app_count() {
        return preferences.getInt("user_app_count", -1);
    }

    @SuppressLint("NewApi")
    @Override
    public void user_app_count(int value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putInt("user_app_count", value).commit();
        } else {
            preferences.edit().putInt("user_app_count", value).apply();
        }
    }

    @Override
    public int enter_main_page_count() {
        return preferences.getInt("enter_main_page_count", -1);
    }

    @SuppressLint("NewApi")
    @Override
    public void enter_main_page_count(int value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putInt("enter_main_page_count", value).commit();
        } else {
            preferences.edit().putInt("enter_main_page_count", value).apply();
        }
    }

    @Override
    public String image_path() {
        return preferences.getString("image_path", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void image_path(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("image_path", value).commit();
        } else {
            preferences.edit().putString("image_path", value).apply();
        }
    }

    @Override
    public String no_disturb() {
        // Kept as a free-form String; nothing in this class parses or checks its content.
        return preferences.getString("no_disturb", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void no_disturb(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("no_disturb", value).commit();
        } else {
            preferences.edit().putString("no_disturb", value).apply();
        }
    }

    @Override
    public boolean is_show_sale_hint() {
        return preferences.getBoolean("is_show_sale_hint", false);
    }

    @SuppressLint("NewApi")
    @Override
    public void is_show_sale_hint(boolean value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("is_show_sale_hint", value).commit();
        } else {
            preferences.edit().putBoolean("is_show_sale_hint", value).apply();
        }
    }

    @Override
    public long click_buy_house_time() {
        return preferences.getLong("click_buy_house_time", -1);
    }

    @SuppressLint("NewApi")
    @Override
    public void click_buy_house_time(long value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("click_buy_house_time", value).commit();
        } else {
            preferences.edit().putLong("click_buy_house_time", value).apply();
        }
    }

    @Override
    public long offSetTime() {
        return preferences.getLong("offSetTime", -1);
    }

    @SuppressLint("NewApi")
    @Override
    public void offSetTime(long value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putLong("offSetTime", value).commit();
        } else {
            preferences.edit().putLong("offSetTime", value).apply();
        }
    }

    @Override
    public boolean receiveCall() {
        return preferences.getBoolean("receiveCall", false);
    }

    @SuppressLint("NewApi")
    @Override
    public void receiveCall(boolean value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("receiveCall", value).commit();
        } else {
            preferences.edit().putBoolean("receiveCall", value).apply();
        }
    }

    @Override
    public String currentVersion() {
        // Reads "" when never set, and again after clear() or clearDefined().
        return preferences.getString("currentVersion", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void currentVersion(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("currentVersion", value).commit();
        } else {
            preferences.edit().putString("currentVersion", value).apply();
        }
    }

    /**
     * Returns the live default-file instance, not a copy, so edits through it reach every other
     * user of that file.
     */
    public SharedPreferences get() {
        return preferences;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @SuppressLint("NewApi")
    public void remove(String key) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Wipes the whole default file, not just the keys declared here, so values other code keeps
     * there are lost too. clearDefined removes only the 13 declared keys.
     */
    @SuppressLint("NewApi")
    public void clear() {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().clear().commit();
        } else {
            preferences.edit().clear().apply();
        }
    }

    /**
     * Removes the 13 declared keys through one editor, so they vanish in a single write.
     */
    @SuppressLint("NewApi")
    public void clearDefined() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("valuation_count");
        editor.remove("user_app_count");
        editor.remove("enter_main_page_count");
        editor.remove("currentVersion");
        editor.remove("fangshixiong_im");
        editor.remove("notification_time");
        editor.remove("no_disturb");
        editor.remove("is_tip_hide_call");
        editor.remove("image_path");
        editor.remove("receiveCall");
        editor.remove("is_show_sale_hint");
        editor.remove("offSetTime");
        editor.remove("click_buy_house_time");

        if(Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
    /**
     * Afterwards a never-set count is stored as -1, a never-set flag as false and a never-set
     * string as "". contains() becomes true for all 13 keys, while the values they return do not
     * change. It issues 13 separate writes.
     */
    public void initDefaults() {
        valuation_count(valuation_count());
        user_app_count(user_app_count());
        enter_main_page_count(enter_main_page_count());
        currentVersion(currentVersion());
        fangshixiong_im(fangshixiong_im());
        notification_time(notification_time());
        no_disturb(no_disturb());
        is_tip_hide_call(is_tip_hide_call());
        image_path(image_path());
        receiveCall(receiveCall());
        is_show_sale_hint(is_show_sale_hint());
        offSetTime(offSetTime());
        click_buy_house_time(click_buy_house_time());
    }
}
