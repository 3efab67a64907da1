/*
 * Declares shared string constants, mostly key names grouped by topic: account, registration
 * profile, location, filters, new-message alerts and quiet time, plus one default conversation
 * head image address. Fields in an interface are implicitly public, static and final, so classes
 * read them directly without any instance.
 */
package com.dalmevio.im.utils;

/**
 * Common settings
 * 
 */
public interface KFSettings {
	// SharePreference key
	public final static String IS_PHONE_ADDRESS_BOOK_INITIATED = "is_phone_address_book_initiated";
	/**
	 * Unlike the other keys, this value begins with an underscore.
	 */
	public final static String VCARD_INITIATED = "_vcard_initiated";
	public final static String IS_DEVICE_PARAMS_UPLOADED = "upload_device_params";

	public final static String ACCOUNT_PASSWORD_KEY = "account_password";
	public final static String ACCOUNT_USERNAME_KEY = "account_username";

	/**
	 * This is the only constant that holds an image address rather than a key name.
	 */
	public static final String CONVERSATION_DEFAULT_HEAD = "http://appkefu.com/momo/default_heads/f1.gif";

	public static final String AUTO_SAVE_ACCOUNT_PASSWORD_KEY = "auto_save_account_password";

	public static final String REGISTRATION_AGE = "registration_age";
	public static final String REGISTRATION_SEX = "registration_sex";
	public static final String REGISTRATION_BIRTHDAY = "registration_birthday";
	public static final String REGISTRATION_HEAD_IMAGE_URL = "registration_head";
	public static final String REGISTRATION_MAIL_ADDRESS = "registration_mail_box";
	public static final String REGISTRATION_CONSTELLATION = "registration_constellation";
	public static final String REGISTRATION_MOBILE_NUM = "registration_mobile_num";
	public static final String REGISTER_TIME = "register_time";

	public static final String LATITUDE = "latitude";
	/**
	 * Renaming this string would change the key, so any value stored under the old key would no
	 * longer be found.
	 */
	public static final String LONGTITUDE = "longtitude";
	// filter
	public static final String FILTER_SEX = "selected_sex";
	/**
	 * The constant name says time, but the string it holds is the age key.
	 */
	public static final String FILTER_TIME = "selected_age";
	public static final String FILTER_DISTANCE = "selected_distance";
	public static final String FILTER_MESSAGE_TIME = "filter_message_time";// 添加过滤消息
	public static final String FILTER_MESSAGE_SEX = "filter_message_sex";// 针对性别设定接收消息过滤条件

	// new message alert
	public static final String NEW_MESSAGE_NOTIFICATION = "new_message_notification";
	public static final String NEW_MESSAGE_VOICE = "new_message_voice";
	public static final String NEW_MESSAGE_VIBRATE = "new_message_vibrate";

	/**
	 * Quiet time is kept both as separate hour and minute keys and as the combined start and stop
	 * keys below.
	 */
	public static final String QUIET_TIME_STOP_MINUTE = "quiet_time_stop_minute";
	public static final String QUIET_TIME_STOP_HOUR = "quiet_time_stop_hour";
	public static final String QUIET_TIME_START_MINUTE = "quiet_time_start_minute";
	public static final String QUIET_TIME_START_HOUR = "quiet_time_start_hour";

	public static final String QUIET_TIME_START = "quiet_time_start";
	public static final String QUIET_TIME_STOP = "quiet_time_stop";

	public static final String HIDE_MODE = "hide_mode";
}
