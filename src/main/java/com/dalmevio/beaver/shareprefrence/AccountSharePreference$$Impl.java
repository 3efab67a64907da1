/*
 * Persists a fixed set of string and boolean values in the private preferences file named
 * "account". Each value has a getter and a same-named setter, and the key string is the method
 * name. Every method goes through the one SharedPreferences handle opened in the constructor.
 * Setters each open a fresh Editor and write one key, while clearDefined batches the removal of
 * all declared keys into one editor. Writes use commit() below API level 9 and apply() from there
 * on. In both cases a getter called right after a setter already sees the new value.
 */
package com.dalmevio.beaver.shareprefrence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import de.devland.esperandro.SharedPreferenceActions;

/**
 * Holds the typed accessors and the generic key actions over the same SharedPreferences instance.
 * A value written by a typed setter can therefore be seen by contains, dropped by remove("token")
 * and erased by clear.
 */
public class AccountSharePreference$$Impl implements AccountSharePreference, SharedPreferenceActions {
    /**
     * The only handle to storage. It is set once in the constructor and never reassigned, and
     * get() hands it out so callers can read or edit it directly.
     */
    private SharedPreferences preferences;

    public AccountSharePreference$$Impl(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The platform keeps one cached instance per file name in
        // a process, so several objects of this class share one in-memory map.
        preferences = context.getSharedPreferences("account", 0);
    }

    @Override
    public boolean isFirstUse1() {
        // Returns false when the key was never written or has been removed. If the key holds a
        // value of another type, getBoolean throws ClassCastException.
        return preferences.getBoolean("isFirstUse1", false);
    }

    @SuppressLint("NewApi")
    @Override
    public void isFirstUse1(boolean value) {
        // apply() exists only from API level 9, so older devices fall back to commit(), which
        // blocks until the disk write ends. apply() updates memory at once and writes to disk in
        // the background. The NewApi suppression keeps lint from flagging that call, and the
        // boolean result of commit() is dropped.
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("isFirstUse1", value).commit();
        } else {
            preferences.edit().putBoolean("isFirstUse1", value).apply();
        }
    }

    @Override
    public boolean updateAvatar() {
        return preferences.getBoolean("updateAvatar", false);
    }

    @SuppressLint("NewApi")
    @Override
    public void updateAvatar(boolean value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("updateAvatar", value).commit();
        } else {
            preferences.edit().putBoolean("updateAvatar", value).apply();
        }
    }

    @Override
    public String token() {
        // A missing key reads as the empty string, so an empty stored token and an absent one look
        // the same; contains("token") tells them apart.
        return preferences.getString("token", "");
    }

    /**
     * putString with a null value acts as remove. For example, token(null) deletes the key and
     * token() returns "" again.
     */
    @SuppressLint("NewApi")
    @Override
    public void token(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("token", value).commit();
        } else {
            preferences.edit().putString("token", value).apply();
        }
    }

    @Override
    public String tokenFml() {
        return preferences.getString("tokenFml", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void tokenFml(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("tokenFml", value).commit();
        } else {
            preferences.edit().putString("tokenFml", value).apply();
        }
    }

    @Override
    public String account() {
        return preferences.getString("account", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void account(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("account", value).commit();
        } else {
            preferences.edit().putString("account", value).apply();
        }
    }

    @Override
    public String user_name() {
        return preferences.getString("user_name", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void user_name(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("user_name", value).commit();
        } else {
            preferences.edit().putString("user_name", value).apply();
        }
    }

    @Override
    public String user_gender() {
        return preferences.getString("user_gender", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void user_gender(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("user_gender", value).commit();
        } else {
            preferences.edit().putString("user_gender", value).apply();
        }
    }

    @Override
    public String user_avatar() {
        return preferences.getString("user_avatar", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void user_avatar(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("user_avatar", value).commit();
        } else {
            preferences.edit().putString("user_avatar", value).apply();
        }
    }

    @Override
    public String IMAccount() {
        return preferences.getString("IMAccount", "");
    }

    /**
     * Like every setter here, this builds its own Editor. Writing several keys in a row therefore
     * issues one separate apply or commit per key. For a multi-key update that lands together,
     * edit through get().edit() instead.
     */
    @SuppressLint("NewApi")
    @Override
    public void IMAccount(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("IMAccount", value).commit();
        } else {
            preferences.edit().putString("IMAccount", value).apply();
        }
    }

    @Override
    public String IMPass() {
        return preferences.getString("IMPass", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void IMPass(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("IMPass", value).commit();
        } else {
            preferences.edit().putString("IMPass", value).apply();
        }
    }

    @Override
    public String IMAnonymousAccount() {
        return preferences.getString("IMAnonymousAccount", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void IMAnonymousAccount(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("IMAnonymousAccount", value).commit();
        } else {
            preferences.edit().putString("IMAnonymousAccount", value).apply();
        }
    }

    @Override
    public String IMAnonymousPass() {
        return preferences.getString("IMAnonymousPass", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void IMAnonymousPass(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("IMAnonymousPass", value).commit();
        } else {
            preferences.edit().putString("IMAnonymousPass", value).apply();
        }
    }

    @Override
    public String IMCurrentAccount() {
        return preferences.getString("IMCurrentAccount", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void IMCurrentAccount(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("IMCurrentAccount", value).commit();
        } else {
            preferences.edit().putString("IMCurrentAccount", value).apply();
        }
    }

    @Override
    public String IMCurrentPass() {
        return preferences.getString("IMCurrentPass", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void IMCurrentPass(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("IMCurrentPass", value).commit();
        } else {
            preferences.edit().putString("IMCurrentPass", value).apply();
        }
    }

    /**
     * Stored independently of "id" and "account_id". No key in this class is derived from or kept
     * in step with another.
     */
    @Override
    public String uid() {
        return preferences.getString("uid", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void uid(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("uid", value).commit();
        } else {
            preferences.edit().putString("uid", value).apply();
        }
    }

    @Override
    public String id() {
        return preferences.getString("id", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void id(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("id", value).commit();
        } else {
            preferences.edit().putString("id", value).apply();
        }
    }

    @Override
    public String city_id() {
        return preferences.getString("city_id", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void city_id(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("city_id", value).commit();
        } else {
            preferences.edit().putString("city_id", value).apply();
        }
    }

    @Override
    public String city_name() {
        return preferences.getString("city_name", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void city_name(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("city_name", value).commit();
        } else {
            preferences.edit().putString("city_name", value).apply();
        }
    }

    @Override
    public String company_code() {
        return preferences.getString("company_code", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void company_code(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("company_code", value).commit();
        } else {
            preferences.edit().putString("company_code", value).apply();
        }
    }

    @Override
    public String user_type() {
        return preferences.getString("user_type", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void user_type(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("user_type", value).commit();
        } else {
            preferences.edit().putString("user_type", value).apply();
        }
    }

    @Override
    public String account_id() {
        return preferences.getString("account_id", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void account_id(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("account_id", value).commit();
        } else {
            preferences.edit().putString("account_id", value).apply();
        }
    }

    @Override
    public String department_id() {
        return preferences.getString("department_id", "");
    }

    @SuppressLint("NewApi")
    @Override
    public void department_id(String value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putString("department_id", value).commit();
        } else {
            preferences.edit().putString("department_id", value).apply();
        }
    }

    /**
     * Reads false when absent, like isFirstUse1 and updateAvatar. After clear() or clearDefined()
     * all three flags read false until they are set again.
     */
    @Override
    public boolean needLaunchCallResult() {
        return preferences.getBoolean("needLaunchCallResult", false);
    }

    @SuppressLint("NewApi")
    @Override
    public void needLaunchCallResult(boolean value) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().putBoolean("needLaunchCallResult", value).commit();
        } else {
            preferences.edit().putBoolean("needLaunchCallResult", value).apply();
        }
    }

    /**
     * Returns the live instance, not a copy. Edits made through it skip the API-level branch used
     * by the setters here.
     */
    public SharedPreferences get() {
        return preferences;
    }

    /**
     * True only when the key is present in the file, whatever its value. After initDefaults it is
     * true for each declared key, even one no caller ever set.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Accepts any key string, including ones not declared here; removing an absent key changes
     * nothing.
     */
    @SuppressLint("NewApi")
    public void remove(String key) {
        if(Build.VERSION.SDK_INT < 9) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference or
     * callbacks may stop. The listener hears changes from every writer of the "account" file in
     * this process.
     */
    public void registerOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Unregistering a listener that was never registered does nothing.
     */
    public void unregisterOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Removes every key in the "account" file. This includes keys not declared here that other
     * code stored through get().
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
     * Removes only the 23 declared keys, all in one editor, so they disappear in a single write.
     * Other keys in the file survive.
     */
    @SuppressLint("NewApi")
    public void clearDefined() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("user_avatar");
        editor.remove("IMPass");
        editor.remove("IMAccount");
        editor.remove("department_id");
        editor.remove("user_name");
        editor.remove("IMAnonymousAccount");
        editor.remove("user_gender");
        editor.remove("token");
        editor.remove("IMCurrentPass");
        editor.remove("updateAvatar");
        editor.remove("uid");
        editor.remove("city_name");
        editor.remove("user_type");
        editor.remove("account_id");
        editor.remove("IMCurrentAccount");
        editor.remove("tokenFml");
        editor.remove("company_code");
        editor.remove("isFirstUse1");
        editor.remove("id");
        editor.remove("IMAnonymousPass");
        editor.remove("account");
        editor.remove("city_id");
        editor.remove("needLaunchCallResult");

        // One commit or apply for the whole batch, using the same API-level rule as the setters.
        if(Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
    /**
     * Reads each declared key and writes the result straight back. A missing string becomes a
     * stored "", a missing boolean a stored false, and existing values are rewritten unchanged.
     * Afterwards contains() is true for all 23 keys. Each line is its own setter call, so this
     * issues 23 separate writes rather than one batch.
     */
    public void initDefaults() {
        user_avatar(user_avatar());
        IMPass(IMPass());
        IMAccount(IMAccount());
        department_id(department_id());
        user_name(user_name());
        IMAnonymousAccount(IMAnonymousAccount());
        user_gender(user_gender());
        token(token());
        IMCurrentPass(IMCurrentPass());
        updateAvatar(updateAvatar());
        uid(uid());
        city_name(city_name());
        user_type(user_type());
        account_id(account_id());
        IMCurrentAccount(IMCurrentAccount());
        tokenFml(tokenFml());
        company_code(company_code());
        isFirstUse1(isFirstUse1());
        id(id());
        IMAnonymousPass(IMAnonymousPass());
        account(account());
        city_id(city_id());
        needLaunchCallResult(needLaunchCallResult());
    }
}
