package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.om.guru.recharge.GcmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes stored push messages. open() must run before any other method, because they all
 * use the database handle it sets.
 */
public class GcmMessageDataSource {
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			MySQLiteHelper.COLUMN_DATETIME, MySQLiteHelper.COLUMN_MESSAGE, MySQLiteHelper.COLUMN_MOB };

	private static final String tag = "GcmMessageDataSource";

	/**
	 * Constructor.
	 * 
	 * @param context
	 */

	public GcmMessageDataSource(Context context) {
		this.dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Open the database for writing.
	 * 
	 * @throws SQLException
	 */

	public void open() throws SQLException {
		// Every query, insert and delete below goes through this handle.
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Close the database helper.
	 */

	public void close() {
		this.dbHelper.close();
	}

	/**
	 * Entry insertion in database.
	 * 
	 * @param dateTime
	 * @param message
	 * @param mob
	 */

	public void save(String dateTime, String message, String mob) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_DATETIME, dateTime);
		values.put(MySQLiteHelper.COLUMN_MESSAGE, message);
		values.put(MySQLiteHelper.COLUMN_MOB, mob);
		this.database.insert(MySQLiteHelper.TABLE_GCM_MESSAGE,
				null, values);
	}

	/**
	 * DELETE ALL
	 */

	public void deleteall() {
		this.database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, null, null);
	}
	
	/**
	 * DELETE ALL MSG
	 */

	public void deleteallmsg(String whereClause,String[] whereArgs) {
		// The ? marks in whereClause are filled from whereArgs in order. A null whereClause deletes
		// every row, the same as deleteall().
		this.database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE, whereClause, whereArgs);
	}


	/**
	 * Remove all entries dated before the given date.
	 * 
	 * @param beforeDate
	 */

	public void delete(String beforeDate) {
		Log.i(tag, "delete:beforeDate:" + beforeDate);
		// The stored value is normalised by SQLite's datetime() and then compared as text with
		// beforeDate. beforeDate must therefore be in "YYYY-MM-DD HH:MM:SS" form. Rows whose
		// date_time datetime() cannot parse compare as NULL and are kept.
		this.database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE,
				" datetime(" + MySQLiteHelper.COLUMN_DATETIME + ") < ?",
				new String[] { String.valueOf(beforeDate) });
	}

	
	public void deletemsg(int id) {
		Log.i(tag, "delete:message:" + id);
		this.database.delete(MySQLiteHelper.TABLE_GCM_MESSAGE,
				MySQLiteHelper.COLUMN_ID + "=" + id, null);
	}

	/**
	 * Get all the entries from database.
	 * 
	 * @return array list.
	 */

	public List<GcmMessage> get() {

		List<GcmMessage> messages = new ArrayList<GcmMessage>();

		// Query all messages, newest first
		Cursor cursor = this.database.query(
				MySQLiteHelper.TABLE_GCM_MESSAGE, this.allColumns, null, null, null,
				null, MySQLiteHelper.COLUMN_ID + " DESC", null);

		// On an empty result moveToFirst leaves the cursor past the end, so the loop is skipped
		// and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			GcmMessage message = this
					.cursorToGcmMessage(cursor);
			messages.add(message);

			// Move to next

			cursor.moveToNext();
		}

		// Make sure to close the cursor
		cursor.close();

		return messages;
	}

	/**
	 * Build a message from the current cursor row.
	 */

	private GcmMessage cursorToGcmMessage(Cursor cursor) {
		// These indexes follow the order of allColumns: id, date_time, message, mobile. Reordering
		// that array shifts what each setter receives.
		GcmMessage message = new GcmMessage();
		message.setId(cursor.getInt(0));
		message.setDate(cursor.getString(1));
		message.setMessage(cursor.getString(2));
		message.setMob(cursor.getString(3));
		return message;
	}

}
