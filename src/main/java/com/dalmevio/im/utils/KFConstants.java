/*
 * Holds the database name, the saved-login preference key, the back-key broadcast action and a
 * notification id for the customer-service code.
 */
package com.dalmevio.im.utils;

public class KFConstants {

	public static final String DBNAME = "appkefu.db";
	/**
	 * 储存客服登陆用户名key
	 */
	public static final String SAVE_USER = "saveUser";
	/**
	 * 返回键广播
	 */
	public static final String BACKKEY_ACTION = "com.appkefu.backKey";
	public static final int NOTIFY_ID = 2321;
}
