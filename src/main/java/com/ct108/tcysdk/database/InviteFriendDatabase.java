/*
 * Stores invite-friend records for the current user in an SQLite table named invitelist, with one
 * database file per user ID. Reads run on the caller's thread and turn each row into an
 * InviteFriendData through fromCursor. save hands the record to an InviteFriendSaveTask on the
 * shared executor, which calls getInviteFriend and then insert or update. Each database call sits
 * in a try block, so failures are printed and swallowed, and readers return null both for errors
 * and for no rows. insert and update write the same fifteen columns that fromCursor reads.
 */
package com.ct108.tcysdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.SingleThreadExecutor;

import java.util.ArrayList;

public class InviteFriendDatabase {
	/**
	 * Stays null if the constructor fails; every method then fails inside its own try block, so
	 * writes do nothing and reads return null.
	 */
	private SdkDatabaseHelper dbHelper = null;

	public InviteFriendDatabase(Context context) {
		try {
			// The file name comes from the current user's ID, e.g. user ID 1001 gives
			// 1001_invitelist.db, so each account has its own list; 6 is passed to the helper as
			// the version number.
			this.dbHelper = new SdkDatabaseHelper(context,
					GlobalData.getInstance().getUserBasicInfo().getUserID()
							+ "_invitelist.db", 6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cursor must already sit on a row. ExtInfo lives in the ThroughData column, the same key
	 * insert and update write it under.
	 */
	private InviteFriendData fromCursor(Cursor cursor) {
		InviteFriendData data = new InviteFriendData();
		data.PortraitUrl = cursor.getString(cursor
				.getColumnIndex("PortraitUrl"));
		data.FriendId = cursor.getString(cursor
				.getColumnIndex("FriendId"));
		data.FriendName = cursor.getString(cursor
				.getColumnIndex("FriendName"));
		data.State = cursor.getString(cursor
				.getColumnIndex("State"));
		data.Source = cursor.getString(cursor
				.getColumnIndex("Source"));
		data.FromAppId = cursor.getString(cursor
				.getColumnIndex("FromAppId"));
		data.Sex = cursor.getInt(cursor.getColumnIndex("Sex"));
		data.CreateTime = cursor.getString(cursor
				.getColumnIndex("CreateTime"));
		data.SourceName = cursor.getString(cursor
				.getColumnIndex("SourceName"));
		data.InviteInfo = cursor.getString(cursor
				.getColumnIndex("InviteInfo"));
		data.PortraitStatus = cursor.getInt(cursor
				.getColumnIndex("PortraitStatus"));
		data.FromAppName = cursor.getString(cursor
				.getColumnIndex("FromAppName"));
		data.ExtInfo = cursor.getString(cursor
				.getColumnIndex("ThroughData"));
		data.isRead = cursor.getInt(cursor
				.getColumnIndex("isRead"));
		data.TimeSpan = cursor.getString(cursor
				.getColumnIndex("TimeSpan"));
		return data;
	}

	/**
	 * Errors, including a helper that was never built, are printed and ignored.
	 */
	public void close() {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row whose FriendId equals the given ID; an unknown ID deletes nothing.
	 */
	public void delete(String friendid) {
		try {
			SQLiteDatabase db = this.dbHelper
					.getWritableDatabase();
			if (db == null) {
				LogTcy.LogD("invitefriend delete db == null");
			} else {
				db.delete("invitelist", "FriendId=?",
						new String[] { friendid });
				LogTcy.LogD("invitefriend deleted : friendid = " + friendid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callers must check for null, not for an empty list: an empty table and any thrown exception
	 * both give null.
	 */
	public ArrayList<InviteFriendData> getAllInviteFriends() {
		ArrayList<InviteFriendData> list = null;
		try {
			SQLiteDatabase db = this.dbHelper
					.getReadableDatabase();
			Cursor cursor;
			if (db == null) {
				LogTcy.LogD("invitefriend getAllInviteFriendData db == null");
			} else {
				cursor = db.query("invitelist", null,
						null, null, null, null, null);
				if (!cursor.moveToFirst()) {
					cursor.close();
				} else {
					list = new ArrayList<>();
					do {
						InviteFriendData data = fromCursor(cursor);
						// Inserting at index 0 reverses cursor order: rows read as A, B, C come
						// back as C, B, A.
						list.add(0, data);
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
	 * Only the first matching row is read. Null means either no row or an error, and the save task
	 * handles both by inserting.
	 */
	public InviteFriendData getInviteFriend(String friendid) {
		InviteFriendData data = null;
		try {
			SQLiteDatabase db = this.dbHelper
					.getReadableDatabase();
			if (db == null) {
				LogTcy.LogD("invitefriend query db == null");
			} else {
				Cursor cursor = db.query("invitelist",
						null, "FriendId=?", new String[] { friendid }, null,
						null, null);
				if (!cursor.moveToFirst()) {
					cursor.close();
				} else {
					data = fromCursor(cursor);
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Adds a row without checking for an existing FriendId; InviteFriendSaveTask calls it only
	 * after getInviteFriend returned null. The values are built outside the try block, so a null
	 * argument throws to the caller.
	 */
	void insert(InviteFriendData inviteFriendData) {
		ContentValues values = new ContentValues();
		values.put("PortraitUrl", inviteFriendData.PortraitUrl);
        values.put("FriendId", inviteFriendData.FriendId);
        values.put("FriendName", inviteFriendData.FriendName);
        values.put("State", inviteFriendData.State);
        values.put("Source", inviteFriendData.Source);
        values.put("FromAppId", inviteFriendData.FromAppId);
        values.put("Sex", inviteFriendData.Sex);
        values.put("SourceName", inviteFriendData.SourceName);
        values.put("CreateTime", inviteFriendData.CreateTime);
        values.put("InviteInfo", inviteFriendData.InviteInfo);
        values.put("PortraitStatus", inviteFriendData.PortraitStatus);
        values.put("FromAppName", inviteFriendData.FromAppName);
        values.put("isRead", inviteFriendData.isRead);
        values.put("ThroughData", inviteFriendData.ExtInfo);
        values.put("TimeSpan", inviteFriendData.TimeSpan);
		try {
			SQLiteDatabase db = this.dbHelper
					.getWritableDatabase();
			if (db == null) {
				LogTcy.LogD("invitefriend insert db == null");
			} else {
				db.insert("invitelist", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns at once; the lookup and the insert or update run later on the executor, so a read
	 * right after save may not see the new data yet.
	 */
	public void save(InviteFriendData inviteFriendData) {
		submitSave(inviteFriendData);
	}

	private void submitSave(InviteFriendData inviteFriendData) {
		SingleThreadExecutor.getInstance().execute(
				new InviteFriendSaveTask(this, inviteFriendData));
	}

	/**
	 * Overwrites every column of the rows whose FriendId matches the record's own FriendId; if
	 * none match, nothing is written.
	 */
	public void update(InviteFriendData inviteFriendData) {
		ContentValues values = new ContentValues();
		values.put("PortraitUrl", inviteFriendData.PortraitUrl);
        values.put("FriendId", inviteFriendData.FriendId);
        values.put("FriendName", inviteFriendData.FriendName);
        values.put("State", inviteFriendData.State);
        values.put("Source", inviteFriendData.Source);
        values.put("FromAppId", inviteFriendData.FromAppId);
        values.put("Sex", inviteFriendData.Sex);
        values.put("SourceName", inviteFriendData.SourceName);
        values.put("CreateTime", inviteFriendData.CreateTime);
        values.put("InviteInfo", inviteFriendData.InviteInfo);
        values.put("PortraitStatus", inviteFriendData.PortraitStatus);
        values.put("FromAppName", inviteFriendData.FromAppName);
        values.put("isRead", inviteFriendData.isRead);
        values.put("ThroughData", inviteFriendData.ExtInfo);
        values.put("TimeSpan", inviteFriendData.TimeSpan);
		try {
			SQLiteDatabase db = this.dbHelper
					.getWritableDatabase();
			if (db == null) {
				LogTcy.LogD("invitefriend update db == null");
			} else {
				db.update("invitelist", values,
                        "FriendId=?", new String[] { inviteFriendData.FriendId });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
