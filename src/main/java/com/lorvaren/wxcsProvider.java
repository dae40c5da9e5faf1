/*
 * Stores camera rows in one SQLite table and serves them through the ContentProvider calls. Each
 * call ignores the path of the uri it gets and works on the whole table with the caller's
 * selection, and each write then notifies observers of that same uri. query registers its cursor
 * for that uri, so cursors opened on CONTENT_URI hear of writes made through CONTENT_URI. The
 * database is opened on first use by the helper built in onCreate.
 */
package com.lorvaren;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * The local camera database, one table of rows (see videodata) behind CONTENT_URI.
 */
public class wxcsProvider extends ContentProvider {
	public static final String AUTHORITY = "com.valvovio.quanqiu.wxcs";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/videos");
	static final String TABLE = "videos";
	/**
	 * Same names, in the same order, as the columns created in DatabaseHelper.onCreate.
	 */
	public static final String[] ALLCOLUMN = new String[] { "_id", "province", "city", "title", "url",
			"hdurl", "ldurl", "citytype", "updatetime", "reflashtime" };

	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Schema version 1 in file wxcs.db; onUpgrade is empty, so a version change would
			// leave the table as it is.
			super(context, "wxcs.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, province TEXT, city TEXT,"
					+ " title TEXT, url TEXT, hdurl TEXT, ldurl TEXT, citytype TEXT,"
					+ " updatetime INTEGER DEFAULT 0, reflashtime INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	DatabaseHelper mOpenHelper = null;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE);
		Cursor c = qb.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.wxcs.video";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insert gives the new row id, or -1 if the row could not be added; the id becomes the
		// last path segment, so id 7 returns CONTENT_URI/7.
		long id = mOpenHelper.getWritableDatabase().insert(TABLE, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(CONTENT_URI, "" + id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
