/*
 * Owns the SQLite file that stores received messages as rows of an autoincrement id, a message
 * text, a date-time text and a mobile text. The framework calls onCreate on first open and
 * onUpgrade when DATABASE_VERSION rises, and the public constants are the names the data source
 * uses to build its queries.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_GCM_MESSAGE = "tbl_gcm_message";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_DATETIME = "date_time";
	public static final String COLUMN_MOB = "mobile";

	private static final String DATABASE_NAME = "rtrally.db";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE = "create table "
			+ TABLE_GCM_MESSAGE + "(" + COLUMN_ID + " INTEGER primary key autoincrement, "
			+ COLUMN_MESSAGE + " TEXT " +  "," + COLUMN_DATETIME + " TEXT"+ "," + 
			COLUMN_MOB + " TEXT" + ");";

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	/**
	 * Any version change drops the table and rebuilds it empty, so every stored message is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GCM_MESSAGE);
		onCreate(db);
	}

}
