package com.ct108.tcysdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.SingleThreadExecutor;

import java.util.ArrayList;

/**
 * Stores recent-game rows in "recentlygameinfo", keyed for reads and deletes by UserID; the file
 * name does not depend on the user.
 */
public class RecentlyGameDatabase {
	private SdkDatabaseHelper dbHelper = null;

	/**
	 * If the helper cannot be built, dbHelper stays null and each later call fails inside its own
	 * catch.
	 */
	public RecentlyGameDatabase(Context paramContext) {
		try {
			this.dbHelper = new SdkDatabaseHelper(paramContext,
					"recentlygameinfo.db", 5);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * The column "UserID" fills the field userid, and "timespan" is read as a long.
	 */
	private RecentlyGameData fromCursor(Cursor cursor) {
		RecentlyGameData localRecentlyGameData = new RecentlyGameData();
		localRecentlyGameData.Gcode = cursor.getString(cursor
				.getColumnIndex("Gcode"));
		localRecentlyGameData.GName = cursor.getString(cursor
				.getColumnIndex("GName"));
		localRecentlyGameData.Lname = cursor.getString(cursor
				.getColumnIndex("Lname"));
		localRecentlyGameData.TreasureLevel = cursor.getString(cursor
				.getColumnIndex("TreasureLevel"));
		localRecentlyGameData.Deposit = cursor.getInt(cursor
				.getColumnIndex("Deposit"));
		localRecentlyGameData.GID = cursor.getInt(cursor.getColumnIndex("GID"));
		localRecentlyGameData.GType = cursor.getInt(cursor
				.getColumnIndex("GType"));
		localRecentlyGameData.Loss = cursor.getInt(cursor
				.getColumnIndex("Loss"));
		localRecentlyGameData.Score = cursor.getInt(cursor
				.getColumnIndex("Score"));
		localRecentlyGameData.Standoff = cursor.getInt(cursor
				.getColumnIndex("Standoff"));
		localRecentlyGameData.userid = cursor.getInt(cursor
				.getColumnIndex("UserID"));
		localRecentlyGameData.Win = cursor.getInt(cursor.getColumnIndex("Win"));
		localRecentlyGameData.timespan = cursor.getLong(cursor
				.getColumnIndex("timespan"));
		return localRecentlyGameData;
	}

	/**
	 * Opening the writable database just to close it may create or upgrade the file first.
	 */
	public void close() {
		try {
			SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
			localSQLiteDatabase.close();
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Package-private so the save task can clear a user's rows before writing the new set.
	 */
	void deleteByUserId(int userID) {
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getWritableDatabase();
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("recently delete db == null");
			} else {
				localSQLiteDatabase.delete("recentlygameinfo", "UserID=?",
						new String[] { userID + "" });
				LogTcy.LogD("recently deleted : userid = " + userID);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Keeps cursor order, unlike the invite list; returns null when there are no rows or the read
	 * fails.
	 */
	public ArrayList<RecentlyGameData> getRecentGames(int userID) {
		ArrayList<RecentlyGameData> localArrayList = null;
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getReadableDatabase();
			Cursor localCursor;
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("recently db == null");
			} else {
				localCursor = localSQLiteDatabase.query("recentlygameinfo",
						null, "UserID=?", new String[] { userID + "" }, null,
						null, null);
				if (!localCursor.moveToFirst()) {
					localCursor.close();
				} else {
					localArrayList = new ArrayList();
					do {
						RecentlyGameData localRecentlyGameData = fromCursor(localCursor);
						localArrayList.add(localRecentlyGameData);
					} while (localCursor.moveToNext());
					localCursor.close();
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			localArrayList = null;
		}
		return localArrayList;
	}

	/**
	 * Always appends a row; duplicates are avoided only because the save task deletes first.
	 */
	void insert(RecentlyGameData recentlyGameData) {
		ContentValues localContentValues = toContentValues(recentlyGameData);
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getWritableDatabase();
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("recently insert db == null");
			} else {
				localSQLiteDatabase.insert("recentlygameinfo", null,
						localContentValues);
				LogTcy.LogD("recently inserted");
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Runs later on the shared single-thread executor; the list reference is kept, not copied, so
	 * changing it before the task runs changes what is saved.
	 */
	public void save(ArrayList<RecentlyGameData> paramArrayList) {
		submitSave(paramArrayList);
	}

	private void submitSave(ArrayList<RecentlyGameData> paramArrayList) {
		SingleThreadExecutor.getInstance().execute(
				new RecentlyGameSaveTask(this, paramArrayList));
	}

	/**
	 * Keys must match the names read back in fromCursor.
	 */
	private ContentValues toContentValues(
			RecentlyGameData recentlyGameData) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("Gcode", recentlyGameData.Gcode);
		localContentValues.put("GName", recentlyGameData.GName);
		localContentValues.put("Lname", recentlyGameData.Lname);
		localContentValues.put("TreasureLevel",
				recentlyGameData.TreasureLevel);
		localContentValues.put("Deposit", Integer.valueOf(recentlyGameData.Deposit));
		localContentValues.put("GID", Integer.valueOf(recentlyGameData.GID));
		localContentValues.put("GType", Integer.valueOf(recentlyGameData.GType));
		localContentValues.put("Loss", Integer.valueOf(recentlyGameData.Loss));
		localContentValues.put("Score", Integer.valueOf(recentlyGameData.Score));
		localContentValues.put("Standoff",
				Integer.valueOf(recentlyGameData.Standoff));
		localContentValues.put("timespan",
				Long.valueOf(recentlyGameData.timespan));
		localContentValues.put("UserID", Integer.valueOf(recentlyGameData.userid));
		localContentValues.put("Win", Integer.valueOf(recentlyGameData.Win));
		return localContentValues;
	}
}
