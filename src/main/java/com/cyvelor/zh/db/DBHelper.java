package com.cyvelor.zh.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens a prebuilt SQLite file (the copied city database); the caller closes each handle.
 */
public class DBHelper {

	public SQLiteDatabase getReadableDataBase(String dir, String dbName) {
		return SQLiteDatabase.openDatabase(dir + dbName, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
}
