/*
 * Opens csa.db at schema version 1 through the application context, so it can be built from
 * anywhere once the app has started. onCreate makes the Counter table the first time the file is
 * opened.
 */
package com.eltalia.csa.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltalia.csa.CCApplication;

/**
 * The app's SQLite database. Its Counter table keeps, per issue, the title and the number of
 * comments the user has already seen.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper() {
		super(CCApplication.getAppContext(), "csa.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The issue id becomes the row key, which the replace in CounterDao.updateCounter relies
		// on.
		db.execSQL("CREATE TABLE Counter (_id INTEGER PRIMARY KEY, label TEXT, Comment_count INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
