/*
 * Holds one shared DatabaseHelper for the process; getDbHelper returns null until init has been
 * called.
 */
package com.dalvenor.exhibition.db;

import android.content.Context;

public class GeneralDao {
	static DatabaseHelper dbHelper = null;

	public static void init(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public static DatabaseHelper getDbHelper() {
		return dbHelper;
	}
}
