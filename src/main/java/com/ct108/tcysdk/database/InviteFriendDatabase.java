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

/**
 * Per-user store of invite-friend rows in the "invitelist" table; every method catches its own
 * exceptions, so callers see null or no effect instead of an error.
 */
public class InviteFriendDatabase {
	private SdkDatabaseHelper dbHelper = null;

	/**
	 * The file name is built from the current user ID, so each user gets a separate database file
	 * at schema version 6; if this throws, dbHelper stays null and every later call fails inside
	 * its own catch.
	 */
	public InviteFriendDatabase(Context paramContext) {
		try {
			this.dbHelper = new SdkDatabaseHelper(paramContext,
					GlobalData.getInstance().getUserBasicInfo().getUserID()
							+ "_invitelist.db", 6);
			return;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Reads one row at the cursor's current position; the column "ThroughData" fills ExtInfo, so a
	 * rename must change this, insert and update together.
	 */
	private InviteFriendData fromCursor(Cursor cursor) {
		InviteFriendData localInviteFriendData = new InviteFriendData();
		localInviteFriendData.PortraitUrl = cursor.getString(cursor
				.getColumnIndex("PortraitUrl"));
		localInviteFriendData.FriendId = cursor.getString(cursor
				.getColumnIndex("FriendId"));
		localInviteFriendData.FriendName = cursor.getString(cursor
				.getColumnIndex("FriendName"));
		localInviteFriendData.State = cursor.getString(cursor
				.getColumnIndex("State"));
		localInviteFriendData.Source = cursor.getString(cursor
				.getColumnIndex("Source"));
		localInviteFriendData.FromAppId = cursor.getString(cursor
				.getColumnIndex("FromAppId"));
		localInviteFriendData.Sex = cursor.getInt(cursor.getColumnIndex("Sex"));
		localInviteFriendData.CreateTime = cursor.getString(cursor
				.getColumnIndex("CreateTime"));
		localInviteFriendData.SourceName = cursor.getString(cursor
				.getColumnIndex("SourceName"));
		localInviteFriendData.InviteInfo = cursor.getString(cursor
				.getColumnIndex("InviteInfo"));
		localInviteFriendData.PortraitStatus = cursor.getInt(cursor
				.getColumnIndex("PortraitStatus"));
		localInviteFriendData.FromAppName = cursor.getString(cursor
				.getColumnIndex("FromAppName"));
		localInviteFriendData.ExtInfo = cursor.getString(cursor
				.getColumnIndex("ThroughData"));
		localInviteFriendData.isRead = cursor.getInt(cursor
				.getColumnIndex("isRead"));
		localInviteFriendData.TimeSpan = cursor.getString(cursor
				.getColumnIndex("TimeSpan"));
		return localInviteFriendData;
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
	 * Removes every row whose FriendId matches; no match is not an error.
	 */
	public void delete(String friendid) {
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getWritableDatabase();
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("invitefriend delete db == null");
			} else {
				localSQLiteDatabase.delete("invitelist", "FriendId=?",
						new String[] { friendid });
				LogTcy.LogD("invitefriend deleted : friendid = " + friendid);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Returns null, not an empty list, when the table is empty or the read fails, so callers must
	 * check for null.
	 */
	public ArrayList<InviteFriendData> getAllInviteFriends() {
		ArrayList<InviteFriendData> localArrayList = null;
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getReadableDatabase();
			Cursor localCursor;
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("invitefriend getAllInviteFriendData db == null");
			} else {
				localCursor = localSQLiteDatabase.query("invitelist", null,
						null, null, null, null, null);
				if (!localCursor.moveToFirst()) {
					localCursor.close();
				} else {
					localArrayList = new ArrayList();
					do {
						InviteFriendData localInviteFriendData = fromCursor(localCursor);
						// Inserting at index 0 reverses cursor order: rows read as A, B, C come
						// back as C, B, A.
						localArrayList.add(0, localInviteFriendData);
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
	 * Returns only the first row when several share a FriendId, and null when there is none or the
	 * query fails.
	 */
	public InviteFriendData getInviteFriend(String friendid) {
		Object localObject = null;
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getReadableDatabase();
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("invitefriend query db == null");
			} else {
				Cursor localCursor = localSQLiteDatabase.query("invitelist",
						null, "FriendId=?", new String[] { friendid }, null,
						null, null);
				if (!localCursor.moveToFirst()) {
					localCursor.close();
				} else {
					localObject = fromCursor(localCursor);
					localCursor.close();
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			localObject = null;
		}
		return (InviteFriendData) localObject;
	}

	/**
	 * Package-private so the save task can call it; it always adds a new row and never checks for
	 * an existing FriendId.
	 */
	void insert(InviteFriendData inviteFriendData) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("PortraitUrl", inviteFriendData.PortraitUrl);
        localContentValues.put("FriendId", inviteFriendData.FriendId);
        localContentValues.put("FriendName", inviteFriendData.FriendName);
        localContentValues.put("State", inviteFriendData.State);
        localContentValues.put("Source", inviteFriendData.Source);
        localContentValues.put("FromAppId", inviteFriendData.FromAppId);
        localContentValues.put("Sex", Integer.valueOf(inviteFriendData.Sex));
        localContentValues.put("SourceName", inviteFriendData.SourceName);
        localContentValues.put("CreateTime", inviteFriendData.CreateTime);
        localContentValues.put("InviteInfo", inviteFriendData.InviteInfo);
        localContentValues.put("PortraitStatus", Integer.valueOf(inviteFriendData.PortraitStatus));
        localContentValues.put("FromAppName", inviteFriendData.FromAppName);
        localContentValues.put("isRead", Integer.valueOf(inviteFriendData.isRead));
        localContentValues.put("ThroughData", inviteFriendData.ExtInfo);
        localContentValues.put("TimeSpan", inviteFriendData.TimeSpan);
		// The values are built before the try, so a null inviteFriendData throws to the caller
		// here rather than being caught.
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getWritableDatabase();
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("invitefriend insert db == null");
			} else {
				localSQLiteDatabase.insert("invitelist", null, localContentValues);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Returns before the write happens; the save runs later on the shared single-thread executor,
	 * so a getInviteFriend right after may not see it yet.
	 */
	public void save(InviteFriendData inviteFriendData) {
		submitSave(inviteFriendData);
	}

	private void submitSave(InviteFriendData inviteFriendData) {
		SingleThreadExecutor.getInstance().execute(
				new InviteFriendSaveTask(this, inviteFriendData));
	}

	/**
	 * Writes every column, including FriendId, onto all rows matching the object's own FriendId;
	 * it runs on the caller's thread, unlike save.
	 */
	public void update(InviteFriendData inviteFriendData) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("PortraitUrl", inviteFriendData.PortraitUrl);
        localContentValues.put("FriendId", inviteFriendData.FriendId);
        localContentValues.put("FriendName", inviteFriendData.FriendName);
        localContentValues.put("State", inviteFriendData.State);
        localContentValues.put("Source", inviteFriendData.Source);
        localContentValues.put("FromAppId", inviteFriendData.FromAppId);
        localContentValues.put("Sex", Integer.valueOf(inviteFriendData.Sex));
        localContentValues.put("SourceName", inviteFriendData.SourceName);
        localContentValues.put("CreateTime", inviteFriendData.CreateTime);
        localContentValues.put("InviteInfo", inviteFriendData.InviteInfo);
        localContentValues.put("PortraitStatus", Integer.valueOf(inviteFriendData.PortraitStatus));
        localContentValues.put("FromAppName", inviteFriendData.FromAppName);
        localContentValues.put("isRead", Integer.valueOf(inviteFriendData.isRead));
        localContentValues.put("ThroughData", inviteFriendData.ExtInfo);
        localContentValues.put("TimeSpan", inviteFriendData.TimeSpan);
		try {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getWritableDatabase();
			if (localSQLiteDatabase == null) {
				LogTcy.LogD("invitefriend update db == null");
			} else {
				localSQLiteDatabase.update("invitelist", localContentValues,
                        "FriendId=?", new String[] { inviteFriendData.FriendId });
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
