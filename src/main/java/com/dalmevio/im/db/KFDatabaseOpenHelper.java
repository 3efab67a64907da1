/*
 * Defines the schema of the local chat database file appkefu.db and migrates it between versions.
 * Fresh installs get every table in its final shape through onCreate, including the message index.
 * Older files are brought to the same shape by onUpgrade, which adds the missing columns and
 * tables. SQLiteOpenHelper decides which callback runs by comparing the stored version with
 * DATABASE_VERSION. The public table-name constants are what the data classes pass to insert,
 * query, update and delete.
 */
package com.dalmevio.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmevio.im.utils.KFSLog;

public class KFDatabaseOpenHelper extends SQLiteOpenHelper {
	
	private static final String USER_TABLE_CREATE =
		"CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, company TEXT, user_id TEXT," +
		"nickname TEXT, pyname TEXT, department TEXT, user_tel TEXT," +
		"dep_tel TEXT,img TEXT,gender TEXT,me TEXT,alert INTEGER)";
	
	private static final String CONVERSATION_TABLE_CREATE =
		"CREATE TABLE conversation (_id INTEGER PRIMARY KEY AUTOINCREMENT, count INTEGER, me TEXT," +
		"name TEXT, nickname TEXT, time TEXT,type TEXT,msg TEXT)";
	
	private static final String MESSAGE_TABLE_CREATE = 
		"CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, me TEXT," +
		"name TEXT, time TEXT, msg TEXT, isread INTEGER, issend INTEGER, msgtype INTEGER,extra TEXT,extra_uid TEXT,extra_hid TEXT)";
	
	/**
	 * Index on message.name, which speeds up the per-peer queries that filter on name; it is
	 * created only in onCreate.
	 */
	public static final String MESSAGE_INDEX  =
		    "CREATE INDEX `name` ON `message` (`name` ASC)";
	
	
	private static final String GROUP_MEMBER_TABLE_CREATE =
		"CREATE TABLE room_member (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid TEXT, user_id TEXT, owner INTEGER)";

	private static final String GROUP_TABLE_CREATE =
		"CREATE TABLE room (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid TEXT, groupname TEXT, dname TEXT," +
		" members TEXT,img TEXT,save INTEGER,alert INTEGER,company TEXT)";

	private static final String SETTING_TABLE_CREATE =
		"CREATE TABLE im_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, company TEXT, user_id TEXT," +
		"setting TEXT, value TEXT)";
	
	private static final String MLW_USER_TABLE_CREATE =
			"CREATE TABLE mlw_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,user_phone TEXT, user_name TEXT," +
			"user_gender TEXT,user_avatar TEXT, allow_msg INTEGER,me TEXT,alert INTEGER,host TEXT,update_time TEXT)";
	//添加字段的SQL
	private static final String ADD_GENDER = "ALTER TABLE user ADD gender TEXT";
	private static final String ADD_ME = "ALTER TABLE user ADD me TEXT";
	/**
	 * The DEFAULT 1 gives every user row that already exists alert = 1 when the column is added.
	 */
	private static final String ADD_ALERT = "ALTER TABLE user ADD alert INTEGER DEFAULT 1";
	private static final String ADD_COMPANY_TO_GROUP = "ALTER TABLE room ADD company TEXT";
	
	public static final String USER_TABLE_NAME = "user";
	public static final String CONVERSATION_TABLE_NAME = "conversation";
	public static final String MESSAGE_TABLE_NAME = "message";
	public static final String GROUP_TABLE_NAME = "room";
	public static final String GROUP_MEMBER_TABLE_NAME = "room_member";
	public static final String SETTING_TABLE_NAME = "im_setting";
	public static final String MLW_USER_TABLE_NAME = "mlw_user";
	
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so each increase needs
	 * matching upgrade steps for every older version.
	 */
	private static final int DATABASE_VERSION = 5;
	
	/**
	 * These three message columns are read by the text-message insert and by the paged chat query
	 * in KFMessageDatabase.
	 */
	private static final String ADD_EXTRA = "ALTER TABLE message ADD extra TEXT";
	private static final String ADD_EXTRA_UID = "ALTER TABLE message ADD extra_uid TEXT";
	private static final String ADD_EXTRA_HID = "ALTER TABLE message ADD extra_hid TEXT";
	
	KFDatabaseOpenHelper(Context context) {
		super(context, "appkefu.db", null, DATABASE_VERSION);
		KFSLog.d("construct");
	}

	/**
	 * Runs only when the database file does not exist yet, so it must produce the same schema that
	 * onUpgrade reaches from any older version.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		KFSLog.d("onCreate");
		
		db.execSQL(USER_TABLE_CREATE);
		db.execSQL(CONVERSATION_TABLE_CREATE);
		db.execSQL(MESSAGE_TABLE_CREATE);
		db.execSQL(GROUP_TABLE_CREATE);
		db.execSQL(GROUP_MEMBER_TABLE_CREATE);
		db.execSQL(MESSAGE_INDEX);
		db.execSQL(SETTING_TABLE_CREATE);
		db.execSQL(MLW_USER_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		KFSLog.d("onUpgrade");
		
				// There is no fall-through, so each case repeats every step still missing from
				// that version. For example, a version-3 file gets im_setting, user.me,
				// user.alert, mlw_user and the three message extra columns.
				switch (oldVersion) {
				case 1:
					db.execSQL(ADD_GENDER);
					db.execSQL(ADD_COMPANY_TO_GROUP);
					db.execSQL(SETTING_TABLE_CREATE);
					db.execSQL(ADD_ME);
					db.execSQL(ADD_ALERT);
					db.execSQL(MLW_USER_TABLE_CREATE);
					db.execSQL(ADD_EXTRA);
					db.execSQL(ADD_EXTRA_UID);
					db.execSQL(ADD_EXTRA_HID);
					break;
				case 2:
					db.execSQL(ADD_COMPANY_TO_GROUP);
					db.execSQL(SETTING_TABLE_CREATE);
					db.execSQL(ADD_ME);
					db.execSQL(ADD_ALERT);
					db.execSQL(MLW_USER_TABLE_CREATE);
					db.execSQL(ADD_EXTRA);
					db.execSQL(ADD_EXTRA_UID);
					db.execSQL(ADD_EXTRA_HID);
					break;
				case 3:
					db.execSQL(SETTING_TABLE_CREATE);
					db.execSQL(ADD_ME);
					db.execSQL(ADD_ALERT);
					db.execSQL(MLW_USER_TABLE_CREATE);
					db.execSQL(ADD_EXTRA);
					db.execSQL(ADD_EXTRA_UID);
					db.execSQL(ADD_EXTRA_HID);
					break;
				case 4:
					db.execSQL(MLW_USER_TABLE_CREATE);
					db.execSQL(ADD_EXTRA);
					db.execSQL(ADD_EXTRA_UID);
					db.execSQL(ADD_EXTRA_HID);
					break;
				default:
					break;
			}
	}
}
