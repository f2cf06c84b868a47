/*
 * Keeps recently played game records for all users in one SQLite file and table, with rows told
 * apart by the UserID column. getRecentGames reads a user's rows on the caller's thread through
 * fromCursor. save passes a whole list to a RecentlyGameSaveTask on the shared executor, which
 * calls deleteByUserId and then insert once per entry. toContentValues and fromCursor use the same
 * thirteen columns, and database errors are printed and swallowed.
 */
package com.ct108.tcysdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.SingleThreadExecutor;

import java.util.ArrayList;

public class RecentlyGameDatabase {
	private SdkDatabaseHelper dbHelper = null;

	public RecentlyGameDatabase(Context context) {
		try {
			// The file name is fixed, so every account shares this file; 5 is passed to the helper
			// as the version number.
			this.dbHelper = new SdkDatabaseHelper(context,
					"recentlygameinfo.db", 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cursor must already sit on a row; timespan is read as a long, the other numeric columns
	 * as ints.
	 */
	private RecentlyGameData fromCursor(Cursor cursor) {
		RecentlyGameData data = new RecentlyGameData();
		data.Gcode = cursor.getString(cursor
				.getColumnIndex("Gcode"));
		data.GName = cursor.getString(cursor
				.getColumnIndex("GName"));
		data.Lname = cursor.getString(cursor
				.getColumnIndex("Lname"));
		data.TreasureLevel = cursor.getString(cursor
				.getColumnIndex("TreasureLevel"));
		data.Deposit = cursor.getInt(cursor
				.getColumnIndex("Deposit"));
		data.GID = cursor.getInt(cursor.getColumnIndex("GID"));
		data.GType = cursor.getInt(cursor
				.getColumnIndex("GType"));
		data.Loss = cursor.getInt(cursor
				.getColumnIndex("Loss"));
		data.Score = cursor.getInt(cursor
				.getColumnIndex("Score"));
		data.Standoff = cursor.getInt(cursor
				.getColumnIndex("Standoff"));
		data.userid = cursor.getInt(cursor
				.getColumnIndex("UserID"));
		data.Win = cursor.getInt(cursor.getColumnIndex("Win"));
		data.timespan = cursor.getLong(cursor
				.getColumnIndex("timespan"));
		return data;
	}

	public void close() {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The int ID becomes a string selection argument, e.g. 42 becomes "42", and all of that user's
	 * rows are removed.
	 */
	void deleteByUserId(int userID) {
		try {
			SQLiteDatabase db = this.dbHelper
					.getWritableDatabase();
			if (db == null) {
				LogTcy.LogD("recently delete db == null");
			} else {
				db.delete("recentlygameinfo", "UserID=?",
						new String[] { userID + "" });
				LogTcy.LogD("recently deleted : userid = " + userID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the user's rows in cursor order, or null when the user has none or any step throws.
	 */
	public ArrayList<RecentlyGameData> getRecentGames(int userID) {
		ArrayList<RecentlyGameData> list = null;
		try {
			SQLiteDatabase db = this.dbHelper
					.getReadableDatabase();
			Cursor cursor;
			if (db == null) {
				LogTcy.LogD("recently db == null");
			} else {
				cursor = db.query("recentlygameinfo",
						null, "UserID=?", new String[] { userID + "" }, null,
						null, null);
				if (!cursor.moveToFirst()) {
					cursor.close();
				} else {
					list = new ArrayList<>();
					do {
						RecentlyGameData data = fromCursor(cursor);
						list.add(data);
					} while (cursor.moveToNext());
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Appends one row with no duplicate check, so the user's old rows must be cleared first, as
	 * RecentlyGameSaveTask does.
	 */
	void insert(RecentlyGameData recentlyGameData) {
		ContentValues values = toContentValues(recentlyGameData);
		try {
			SQLiteDatabase db = this.dbHelper
					.getWritableDatabase();
			if (db == null) {
				LogTcy.LogD("recently insert db == null");
			} else {
				db.insert("recentlygameinfo", null,
						values);
				LogTcy.LogD("recently inserted");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns before anything is written; the task reads the list only when it runs, so changing
	 * the list after this call changes what gets saved.
	 */
	public void save(ArrayList<RecentlyGameData> list) {
		submitSave(list);
	}

	private void submitSave(ArrayList<RecentlyGameData> list) {
		SingleThreadExecutor.getInstance().execute(
				new RecentlyGameSaveTask(this, list));
	}

	private ContentValues toContentValues(
			RecentlyGameData recentlyGameData) {
		ContentValues values = new ContentValues();
		values.put("Gcode", recentlyGameData.Gcode);
		values.put("GName", recentlyGameData.GName);
		values.put("Lname", recentlyGameData.Lname);
		values.put("TreasureLevel",
				recentlyGameData.TreasureLevel);
		values.put("Deposit", recentlyGameData.Deposit);
		values.put("GID", recentlyGameData.GID);
		values.put("GType", recentlyGameData.GType);
		values.put("Loss", recentlyGameData.Loss);
		values.put("Score", recentlyGameData.Score);
		values.put("Standoff",
				recentlyGameData.Standoff);
		values.put("timespan",
				recentlyGameData.timespan);
		values.put("UserID", recentlyGameData.userid);
		values.put("Win", recentlyGameData.Win);
		return values;
	}
}
