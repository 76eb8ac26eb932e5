/*
 * Keeps each issue's viewed comment count on this device. updateCounter stores an issue's current
 * viewedCount. IssueCountRequest reads it back through getViewedCount when it parses a page, and
 * the difference from the server's count becomes the unseen number in the issue list. Each call
 * opens its own database through a new DatabaseHelper and closes it before returning.
 */
package com.eltalia.csa.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltalia.csa.IssueItem;

/**
 * Reads and writes the Counter rows: an issue's id, title and viewed comment count.
 */
public final class CounterDao {

	/**
	 * Inserts the item's row, or replaces the row that has its id.
	 */
	public static void updateCounter(IssueItem item) {
		ContentValues values = new ContentValues();
		values.put("_id", item.id);
		values.put("label", item.title);
		values.put("Comment_count", item.viewedCount);
		SQLiteDatabase db = new DatabaseHelper().getWritableDatabase();
		// replace keys on _id, the table's primary key, so a second write for the same issue
		// overwrites the title and count instead of adding a row.
		db.replace("Counter", null, values);
		db.close();
	}

	/**
	 * The stored viewed count of the issue, or 0 when it has no row yet.
	 */
	public static long getViewedCount(int issueId) {
		SQLiteDatabase db = new DatabaseHelper().getReadableDatabase();
		Cursor cursor = db.query("Counter", new String[]{"Comment_count"}, "_id=?",
				new String[]{Integer.toString(issueId)}, null, null, null);
		// moveToFirst is false when no row matches, which gives 0.
		long count = cursor.moveToFirst() ? cursor.getLong(0) : 0;
		cursor.close();
		db.close();
		return count;
	}
}
