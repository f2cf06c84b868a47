/*
 * Keeps the current user's friend list in a local SQLite file named after that user's ID, opened
 * through SdkDatabaseHelper. syncFriend and clearFriendDatabase hand their work to
 * SingleThreadExecutor as FriendSyncTask and FriendDeleteTask, while reads, updates and deletes
 * run on the caller's thread. FriendSyncTask calls back into getFriendById, insertFriend and
 * updateFriend. Every method catches its own exceptions and reports failure by returning null or
 * doing nothing.
 */
package com.ct108.tcysdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.SingleThreadExecutor;

import java.util.ArrayList;

public class FriendDatabase {

	/**
	 * Stays null when the constructor fails, and each method then hits an exception inside its try
	 * and returns null or does nothing.
	 */
	private SdkDatabaseHelper dbHelper = null;

	public FriendDatabase(final Context c) {
		try{
			// Example: user ID 123 opens 123_friendlist.db at version 5, a name that
			// SdkDatabaseHelper.onCreate recognises when it creates the friendlist table.
			dbHelper = new SdkDatabaseHelper(c, GlobalData.getInstance().getUserBasicInfo().getUserID() + "_friendlist.db", 5);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 将好友信息同步到数据库中
	 */
	public void syncFriend(final FriendData friendData) {
		// Returns before the write happens, so a read made right after may not yet see this
		// friend.
		queueSync(friendData);
	}

	/**
	 * 异步
	 */
	private void queueSync(final FriendData friendData) {
		SingleThreadExecutor.getInstance().execute(new FriendSyncTask(this, friendData));
	}

	/**
	 * 向数据库中增加好友
	 */
	final void insertFriend(final FriendData friendData) {
		ContentValues vals = new ContentValues();
		vals.put("PortraitUrl", friendData.PortraitUrl);
		vals.put("FriendId", friendData.FriendId);
		vals.put("FriendName", friendData.FriendName);
		vals.put("Remark", friendData.Remark);
		vals.put("FromAppId", friendData.FromAppId);
		vals.put("Sex", friendData.Sex);
		vals.put("OnAppName", friendData.OnAppName);
		vals.put("Source", friendData.Source);
		vals.put("SourceName", friendData.SourceName);
		vals.put("AddState", friendData.AddState);
		vals.put("isDeleted", friendData.isDeleted);
		vals.put("PortraitStatus", friendData.PortraitStatus);
		vals.put("State", friendData.State);
		vals.put("FromAppName", friendData.FromAppName);
		vals.put("GameCode", friendData.GameCode);
		try{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if(db != null)
				db.insert("friendlist", null, vals);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取数据库中所有好友
	 */
	public ArrayList<FriendData> getAllFriends() {
		ArrayList<FriendData> friendList = null;
		try{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db == null) {
				LogTcy.LogD("friend query getAllFriendData db == null");
				return null;
			}
			Cursor cursor = db.query("friendlist", null, null, null, null, null, null);
			// An empty table and an error both return null rather than an empty list.
			if(!cursor.moveToFirst()){
				cursor.close();
				return null;
			}
			else{
				friendList = new ArrayList<FriendData>();
				do{
					FriendData data = cursorToFriend(cursor);
					// Inserting at index 0 reverses the cursor order: rows A, B, C come back as C,
					// B, A.
					friendList.add(0,data);
				}while(cursor.moveToNext());
				cursor.close();
			}
		}catch(Exception e){
			friendList = null;
			e.printStackTrace();
		}
		return friendList;
	}


	/**
	 * 在数据库中找出这个好友
	 * 
	 * @return 如果有，FriendData. 如果无，null
	 */
	public FriendData getFriendById(String friendid) {
		FriendData friendData = null;
		try{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db == null) {
				LogTcy.LogD("friend query db == null");
				return null;
			}
			// If several rows share the id, only the first row the cursor returns is used.
			Cursor cursor = db.query("friendlist", null, "FriendId=?", new String[] { friendid }, null, null, null);
			if(!cursor.moveToFirst()){
				cursor.close();
				return null;
			}
			else{
				friendData = cursorToFriend(cursor);
				cursor.close();	
			}
		}catch(Exception e){
			friendData = null;
			e.printStackTrace();
		}
		return friendData;
	}

	/**
	 * 更新这个好友
	 */
	public void updateFriend(final FriendData friend) {
		// Rewrites every column of every row with this FriendId, and adds no row when none
		// matches.
		ContentValues vals = new ContentValues();
		vals.put("PortraitUrl", friend.PortraitUrl);
		vals.put("FriendId", friend.FriendId);
		vals.put("FriendName", friend.FriendName);
		vals.put("Remark", friend.Remark);
		vals.put("FromAppId", friend.FromAppId);
		vals.put("Sex", friend.Sex);
		vals.put("OnAppName", friend.OnAppName);
		vals.put("Source", friend.Source);
		vals.put("SourceName", friend.SourceName);
		vals.put("AddState", friend.AddState);
		vals.put("isDeleted", friend.isDeleted);
		vals.put("PortraitStatus", friend.PortraitStatus);
		vals.put("State", friend.State);
		vals.put("FromAppName", friend.FromAppName);
		vals.put("GameCode", friend.GameCode);
		try{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db == null)
				LogTcy.LogD("friend update db == null");
			else
				db.update("friendlist", vals, "FriendId=?", new String[] { friend.FriendId });
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 在数据库中删除这个好友
	 */
	public void deleteFriend(final String friendId) {
		try{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db == null)
				LogTcy.LogD("friend delete db == null");
			else{
				// Removes every row with this id, not just one.
				db.delete("friendlist", "FriendId=?", new String[] { friendId });
				LogTcy.LogD("friend deleted : friendid = " + friendId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the whole database file on the executor rather than emptying the table, and the task
	 * builds the file name from the current user ID when it runs.
	 */
	public void clearFriendDatabase(){
		SingleThreadExecutor.getInstance().execute(new FriendDeleteTask(this));
	}
	
	/**
	 * Column indexes are looked up by name, so the column order in the table does not matter, and
	 * integer flags become true only when they equal 1.
	 */
	private FriendData cursorToFriend(Cursor cursor){
		FriendData data = new FriendData();
		data.AddState = cursor.getInt(cursor.getColumnIndex("AddState"))==1;
		data.FriendId = cursor.getString(cursor.getColumnIndex("FriendId"));
		data.FriendName = cursor.getString(cursor.getColumnIndex("FriendName"));
		data.FromAppId = cursor.getString(cursor.getColumnIndex("FromAppId"));
		data.OnAppName = cursor.getString(cursor.getColumnIndex("OnAppName"));
		data.PortraitUrl = cursor.getString(cursor.getColumnIndex("PortraitUrl"));
		data.Remark = cursor.getString(cursor.getColumnIndex("Remark"));
		data.Sex = cursor.getInt(cursor.getColumnIndex("Sex"));
		data.Source = cursor.getString(cursor.getColumnIndex("Source"));
		data.SourceName = cursor.getString(cursor.getColumnIndex("SourceName"));
		data.isDeleted = cursor.getInt(cursor.getColumnIndex("isDeleted"))==1;
		data.PortraitStatus = cursor.getInt(cursor.getColumnIndex("PortraitStatus"));
		data.State = cursor.getInt(cursor.getColumnIndex("State"));
		data.FromAppName = cursor.getString(cursor.getColumnIndex("FromAppName"));
		data.GameCode = cursor.getString(cursor.getColumnIndex("GameCode"));
		return data;
	}
	
	public void close(){
		try{
			// Opens the writable connection if needed only to close it, and a later get call on
			// the helper opens it again.
			dbHelper.getWritableDatabase().close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
