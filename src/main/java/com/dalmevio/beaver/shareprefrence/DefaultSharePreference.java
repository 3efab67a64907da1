/*
 * Declares typed get/set pairs for values kept in the app's default preferences file; the
 * annotation names no file, and DefaultSharePreference$$Impl opens the default one.
 */
package com.dalmevio.beaver.shareprefrence;

import de.devland.esperandro.annotations.SharedPreferences;

/**
 * Unlike AccountSharePreference, this does not extend SharedPreferenceActions, so code typed to it
 * sees only the accessors below.
 */
@SharedPreferences
public interface DefaultSharePreference {
    boolean is_tip_hide_call();

    void is_tip_hide_call(boolean value);

    /**
     * In the implementation, long and int keys read -1 when absent, booleans false and strings "".
     */
    long fangshixiong_im();

    void fangshixiong_im(long value);

    long notification_time();

    void notification_time(long value);

    int valuation_count();

    void valuation_count(int value);

    int user_app_count();

    void user_app_count(int value);

    int enter_main_page_count();

    void enter_main_page_count(int value);

    String image_path();

    void image_path(String value);

    String no_disturb();

    void no_disturb(String value);

    boolean is_show_sale_hint();

    void is_show_sale_hint(boolean value);

    long click_buy_house_time();

    void click_buy_house_time(long value);

    long offSetTime();

    void offSetTime(long value);

    boolean receiveCall();

    void receiveCall(boolean value);

    String currentVersion();

    void currentVersion(String value);
}
