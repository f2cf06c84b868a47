/*
 * Names and schema version for the admin message database and its table.
 */
package com.beldaro.chat.database;

	public class DataBaseData {
	public static final String TABLE_NAME_ADMINMESSAGE = "adminmessages";
	public static final String DATABASE_NAME_ADMINMESSAGE = "adminmessages.db";
	public static final int DATABASE_VERSION_ADMINMESSAGE = 5;
	
	
}
