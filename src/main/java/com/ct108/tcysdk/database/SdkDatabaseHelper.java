/*
 * Opens the SDK's SQLite files and creates the table that matches the file name. onCreate compares
 * the name with per-user names built from the current user ID, and with a shared
 * recentlygameinfo.db. It then creates the friend, invite, basic-info or recent-game table, and a
 * name that matches none of these gets no table. onUpgrade adds columns when the version rises.
 * Each step prints and swallows its exceptions.
 */
package com.ct108.tcysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.tools.LogTcy;

public class SdkDatabaseHelper extends SQLiteOpenHelper{

	/**
	 * Kept so that onCreate and onUpgrade can choose the schema by file name.
	 */
	private String dbName;
	public SdkDatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
		dbName = name;
	}

	public SdkDatabaseHelper(final Context context, final String name, final int version) {
		this(context, name, null, version);
	}
	/**
	 * Runs only when the file has no schema yet. The user ID is read at that moment, so the file
	 * must have been named with the same user ID: for user 123, 123_invitelist.db creates
	 * invitelist.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		try{
			LogTcy.LogD("create table, name = " + dbName);
			if(dbName.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_friendlist.db"))
				createFriendTable(db, "friendlist");
			else if(dbName.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_invitelist.db"))
				createInviteTable(db, "invitelist");
			else if(dbName.equals(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_basicinfo.db"))
				createBasicInfoTable(db, "basicinfo");
			else if(dbName.equals("recentlygameinfo.db"))
				createRecentlyGameTable(db, "recentlygameinfo");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void createFriendTable(SQLiteDatabase db, final String friendTableName){
		try{
			// These columns must match the ContentValues keys in FriendDatabase and the names
			// cursorToFriend reads, and renaming one means changing all three.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + friendTableName
					+ "(PortraitUrl varchar,"
					+ "FriendId varchar,"
					+ "FriendName varchar,"
					+ "Remark varchar,"
					+ "FromAppId varchar,"
					+ "Sex integer,"
					+ "OnAppName varchar,"
					+ "Source varchar,"
					+ "SourceName varchar,"
					+ "isDeleted integer,"
					+ "FromAppName varchar,"
					+ "GameCode varchar,"
					+ "PortraitStatus integer,"
					+ "State integer,"
					+ "AddState integer)");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void createInviteTable(SQLiteDatabase db, final String inviteTableName){
		try{
			// In this table State is varchar, unlike the integer State in the friend table.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + inviteTableName
					+"(PortraitUrl varchar,"
					+ "FriendId varchar,"
					+ "FriendName varchar,"
					+ "State varchar,"
					+"Source varchar,"
					+ "Sex integer,"
					+"FromAppId varchar,"
					+"CreateTime varchar,"
					+"InviteInfo varchar,"
					+"PortraitStatus integer,"
					+"FromAppName varchar,"
					+"SourceName varchar,"
					+"TimeSpan varchar,"
					+"isRead integer,"
					+"ThroughData varchar)");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void createBasicInfoTable(final SQLiteDatabase db, final String basicInfoTableName){
		try{
			// FriendListTimespan and InviteListTimespan sit either side of UserID in a
			// single-table schema.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + basicInfoTableName
					+ "(FriendListTimespan long,UserID integer,InviteListTimespan long)");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void createRecentlyGameTable(final SQLiteDatabase db, final String recentlyGameTableName){
		try{
			db.execSQL("CREATE TABLE IF NOT EXISTS " + recentlyGameTableName
					+ "(Gcode varchar,"
					+ "GName varchar,"
					+ "Lname varchar,"
					+ "TreasureLevel varchar,"
					+ "Deposit integer,"
					+ "GID integer,"
					+ "GType integer,"
					+ "Loss integer,"
					+ "Score integer,"
					+ "Standoff integer,"
					+ "UserID integer,"
					+ "Win integer,"
					+ "timespan long)");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds columns only when the file name is exactly friendlist.db at new version 5 or
	 * invitelist.db at new version 6, and any other name or version changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			if (dbName.equals("friendlist.db") && newVersion == 5) {
				addFriendColumns(db, "friendlist");
			} else if (dbName.equals("invitelist.db") && newVersion == 6) {
				addInviteColumns(db, "invitelist");
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both statements share one try, so if the first fails, for example because the column already
	 * exists, the second does not run.
	 */
	private void addFriendColumns(SQLiteDatabase db, String tableName) {	
		try {
			String sql;
			sql = "ALTER TABLE " + tableName + " ADD COLUMN FromAppName varchar;";		
			db.execSQL(sql);
			sql = "ALTER TABLE " + tableName + " ADD COLUMN GameCode varchar;";		
			db.execSQL(sql);
		}catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * A failure on any ALTER skips the statements after it, and onCreate's invite schema already
	 * has all four of these columns.
	 */
	private void addInviteColumns(SQLiteDatabase db, String tableName) {
		try {
			String sql;
			sql = "ALTER TABLE " + tableName + " ADD COLUMN FromAppName varchar;";		
			db.execSQL(sql);	
			sql = "ALTER TABLE " + tableName + " ADD COLUMN isRead integer;";
			db.execSQL(sql);	
			sql = "ALTER TABLE " + tableName + " ADD COLUMN ThroughData varchar;";
			db.execSQL(sql);	
			sql = "ALTER TABLE " + tableName + " ADD COLUMN TimeSpan varchar;";
			db.execSQL(sql);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
