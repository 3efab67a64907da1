/*
 * Keeps one process-wide writable SQLite handle and one readable handle, opened by the first
 * subclass constructor and shared by every later instance.
 */
package com.dalmevio.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class KFDatabase {
	protected static SQLiteDatabase database;
	protected static SQLiteDatabase databaseRO;

	KFDatabase(Context ctx) {
		if (database == null) {
			KFDatabaseOpenHelper helper = new KFDatabaseOpenHelper(ctx);

			database = helper.getWritableDatabase();
			databaseRO = helper.getReadableDatabase();
		}
	}
}
