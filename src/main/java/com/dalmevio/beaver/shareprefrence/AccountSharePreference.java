/*
 * Declares typed accessor pairs for the private preferences file named "account": each no-argument
 * method reads a key and the same-named one-argument method writes it. Extending
 * SharedPreferenceActions gives holders of this type the generic key actions too.
 * AccountSharePreference$$Impl supplies all of them over one SharedPreferences instance.
 */
package com.dalmevio.beaver.shareprefrence;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

/**
 * The name and mode here match the "account" file and mode 0 opened by the implementation's
 * constructor. The implementation uses each method name as the literal key, so renaming a method
 * leaves older values under the old key unread.
 */
@SharedPreferences(mode = SharedPreferenceMode.PRIVATE, name = "account")
public interface AccountSharePreference extends SharedPreferenceActions {
    /**
     * In the implementation, boolean keys read false when absent and String keys read an empty
     * string.
     */
    boolean isFirstUse1();

    void isFirstUse1(boolean value);

    boolean updateAvatar();

    void updateAvatar(boolean value);

    String token();

    void token(String value);

    String tokenFml();

    void tokenFml(String value);

    String account();

    void account(String value);

    String user_name();

    void user_name(String value);

    String user_gender();

    void user_gender(String value);

    String user_avatar();

    void user_avatar(String value);

    String IMAccount();

    void IMAccount(String value);

    String IMPass();

    void IMPass(String value);

    String IMAnonymousAccount();

    void IMAnonymousAccount(String value);

    String IMAnonymousPass();

    void IMAnonymousPass(String value);

    String IMCurrentAccount();

    void IMCurrentAccount(String value);

    String IMCurrentPass();

    void IMCurrentPass(String value);

    String uid();

    void uid(String value);

    String id();

    void id(String value);

    String city_id();

    void city_id(String value);

    String city_name();

    void city_name(String value);

    String company_code();

    void company_code(String value);

    String user_type();

    void user_type(String value);

    String account_id();

    void account_id(String value);

    String department_id();

    void department_id(String value);

    boolean needLaunchCallResult();

    void needLaunchCallResult(boolean value);
}
