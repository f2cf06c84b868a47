/*
 * Opens the database of admin messages and creates its one table, keyed by message id, with
 * content, type id, read flag, sender, receiver, body and time.
 */
package com.beldaro.chat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldaro.tools.ProtocalKey;

public class DataBaseOpenHelper extends SQLiteOpenHelper {

	public DataBaseOpenHelper(Context context, String name, int version) {
		// The null factory gives the default cursors.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DataBaseData.TABLE_NAME_ADMINMESSAGE + "("
				+ ProtocalKey.ADMINMESSAGEID + " varchar primary key, "
				+ ProtocalKey.ADMINMESSAGECONTENT + " varchar, "
				+ ProtocalKey.TYPEID + " integer, "
				+ ProtocalKey.ISREAD + " integer, "
				+ ProtocalKey.ADMINMESSAGEFROM + " varchar, "
				+ ProtocalKey.ADMINMESSAGETO + " varchar, "
				+ ProtocalKey.ADMINMESSAGEBODY + " varchar, "
				+ ProtocalKey.ADMINMESSAGETIME + " long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so every stored admin message is lost before the
		// table is made anew.
		db.execSQL("DROP TABLE IF EXISTS " + DataBaseData.TABLE_NAME_ADMINMESSAGE);
		onCreate(db);
	}
}
