/*
 * Keeps admin chat messages in an SQLite table inside a database file named for the current
 * account, and every read, write and close locks on the one DataBaseOpenHelper. Adding a message
 * is queued on SingleThreadExecutor: the message is looked up by id, inserted if absent or
 * rewritten if it differs, and then the listener is told. Queries turn each row back into a text
 * ChatMessage through getAdminMessageFormCursor. List results are built by prepending, so they
 * come out in the reverse of cursor order. Read state is stored as 1 or 0.
 */
package com.beldaro.chat.database;

import static com.beldaro.chat.database.DataBaseData.DATABASE_NAME_ADMINMESSAGE;
import static com.beldaro.chat.database.DataBaseData.DATABASE_VERSION_ADMINMESSAGE;
import static com.beldaro.chat.database.DataBaseData.TABLE_NAME_ADMINMESSAGE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.easemobchat.EaseMobChatMessage;
import com.ct108.tcysdk.tools.SingleThreadExecutor;

import java.util.ArrayList;

public class AdminMessageOperator {

	// 管理员消息表的列名
	private static final String _MESSAGEID = "AdminMessageID";
	private static final String _ADMINMESSAGECONTENT = "AdminMessageContent";
	private static final String _TYPEID = "TypeID";
	private static final String _ISREAD = "isRead";
	private static final String _FROM = "AdminMessageFrom";
	private static final String _TO = "AdminMessageTo";
	private static final String _MESSAGEBODY = "AdminMessageBody";
	private static final String _MESSAGETIME = "AdminMessageTime";

	/**
	 * Opens the per-account database and is also the lock for all access below; it stays null if
	 * the constructor catches an exception.
	 */
	private DataBaseOpenHelper dbOpenHelper = null;
//管理员消息已读
	private final int READ=1;
//管理员消息未读
	private final int UNREAD=0;

	public AdminMessageOperator(Context context) {
		try {
			// The file name is the current account, an underscore and the base name, so account
			// user1 gets user1_adminmessages.db at schema version 5, and each account has its own
			// table.
			dbOpenHelper = new DataBaseOpenHelper(
					context, BeldaRoManager.getInstance().getCurrentAccount()+"_" + 
					DATABASE_NAME_ADMINMESSAGE, DATABASE_VERSION_ADMINMESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//增加一条管理员消息
	public void addAdminMessage(final ChatMessage adminMessage,
			final DatabaseWriteListener databaseWriteListener) {

		// Goes through the same insert-or-update path, so adding a message whose id is already
		// stored never creates a second row.
		updateAdminMessage(adminMessage, databaseWriteListener);
	}
//更新数据库中管理员消息
	private void updateAdminMessage(final ChatMessage adminMessage,
			final DatabaseWriteListener databaseWriteListener) {

		// The work runs as a task on the shared executor, so this method returns before the row is
		// written; onDatabaseWriteSuccess is the caller's signal that it is done.
		SingleThreadExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ChatMessage stored = query(adminMessage.getMsgId());
				if (stored == null) {
					insert(adminMessage);
				} else {
					// A stored copy that is equal by ChatMessage.equals is left untouched; only a
					// differing one is rewritten.
					if(!stored.equals(adminMessage)){
						update(adminMessage);
					}
				}
				// Called after insert or update even when they printed a caught database
				// exception, since neither reports failure back.
				databaseWriteListener.onDatabaseWriteSuccess();
			}
		});
	}
//插入管理员消息
	private void insert(ChatMessage adminMessage) {
		ContentValues cv = new ContentValues();
		cv.put(_MESSAGEID, adminMessage.getMsgId());
		// Without attributes the content column is simply not set, and getAdminMessageFormCursor
		// then skips setAttributes for that row.
		if(adminMessage.getAttributes()!=null){
			cv.put(_ADMINMESSAGECONTENT, adminMessage.getAttributes().toString());
		}
		
		cv.put(_TYPEID, adminMessage.getTypeId());
		cv.put(_ISREAD, adminMessage.isRead()?READ:UNREAD);
		cv.put(_FROM, adminMessage.getFrom());
		cv.put(_TO, adminMessage.getTo());
		// The body must be a ChatTextMessageBody; any other body type throws ClassCastException
		// here, outside the try.
		cv.put(_MESSAGEBODY,((ChatTextMessageBody)adminMessage.getMessageBody()).getMessage());
		// Time is stored as its decimal text and parsed back with Long.valueOf when read.
		cv.put(_MESSAGETIME, adminMessage.getMsgTime()+"");
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				if (db != null) {

					db.insert(TABLE_NAME_ADMINMESSAGE, null, cv);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
//读取数据库中某个类型的所有消息，将其改为已读
	public void makeMessagesRead(int typeId){
		// Runs on the caller's thread, unlike addAdminMessage, and rewrites each message of the
		// type one row at a time; a type with no rows gives null and nothing changes.
		ArrayList<ChatMessage> typeIdMessages = query(typeId);
		if(typeIdMessages!=null){
			for(int i =0;i<typeIdMessages.size();i++){
				typeIdMessages.get(i).setRead(true);
				update(typeIdMessages.get(i));
			}
		}
	}
//查询所有的管理员消息
	public ArrayList<ChatMessage> getAllAdminMessage() {
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
				if (db == null) {
					return null;
				}
				// No order is requested, so rows come in whatever order SQLite returns, and
				// prepending reverses that order.
				Cursor c = db.query(TABLE_NAME_ADMINMESSAGE, null, null,
						null, null, null, null);
				// An empty table gives null, not an empty list, as the other list queries here do.
				if (!c.moveToFirst()) {
					c.close();
					return null;
				}
				ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
				do {
					ChatMessage data = getAdminMessageFormCursor(c);
					list.add(0, data);
				} while (c.moveToNext());
				c.close();
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

//获取某一类型的未读消息数目
	public int getUnReadMessageNum(int typeId) {
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
				if (db == null) {
					return 0;
				}

				// Counts only unread rows of the type; for typeId 3 the arguments are 3 and 0, and
				// the result is the cursor's row count.
				Cursor c = db.query(TABLE_NAME_ADMINMESSAGE, null,
						_TYPEID + "=?"+" and "+_ISREAD+"=?",
						new String[] { typeId + "" ,UNREAD+""}, null, null, null,
						null);
				if (!c.moveToFirst()) {
					c.close();
					return 0;
				}
				int count = c.getCount();
				c.close();
				return count;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	//根据消息id查找数据库中的消息
	public ChatMessage query(String messageId) {

		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
				if (db == null) {
					return null;
				}
				// If several rows share the id, only the first row the cursor returns is
				// converted.
				Cursor c = db.query(TABLE_NAME_ADMINMESSAGE, null, _MESSAGEID
						+ "=?", new String[] { messageId }, null, null, null);
				if (!c.moveToFirst()) {
					c.close();
					return null;
				}

				ChatMessage data = getAdminMessageFormCursor(c);
				c.close();
				return data;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
//根据消息type查找数据库中的消息
	public ArrayList<ChatMessage> query(int typeId) {
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
				if (db == null) {
					return null;
				}
				Cursor c = db.query(TABLE_NAME_ADMINMESSAGE, null, _TYPEID
						+ "=?", new String[] { typeId + "" }, null, null, null);
				if (!c.moveToFirst()) {
					c.close();
					return null;
				}
				ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
				do {
					ChatMessage data = getAdminMessageFormCursor(c);
					list.add(0, data);

				} while (c.moveToNext());
				c.close();
				return list;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
//根据消息type获取消息列表
	public ArrayList<ChatMessage> getAdminMessageBytypeId(int[] typeId,int adminMessageNum){
		synchronized (dbOpenHelper) {
			// A null array returns null before the database is touched.
			if(typeId==null){
				return null;
			}
			try {
				SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
				if (db == null) {
					return null;
				}
				// Builds one placeholder per type id and closes the bracket after the last: typeId
				// {2, 5} gives ?,?) so the query reads TypeID in(?,?). An empty array adds
				// nothing, the statement fails, the exception is caught and null is returned.
				StringBuilder sb = new StringBuilder();
				String[] strTypeId = new String[typeId.length];
				for(int i = 0 ;i<typeId.length;i++){
					sb.append("?");
					if(i==typeId.length-1){
						sb.append(")");
					}else{
						sb.append(",");
					}
					strTypeId[i]=typeId[i]+"";
				}
				// Takes the adminMessageNum rows with the largest time values, newest first, and
				// prepending turns them into oldest-first order: with 20 requested and 30 stored,
				// the 20 newest come back, the oldest of them at index 0.
				Cursor c = db.rawQuery("select * from "+TABLE_NAME_ADMINMESSAGE+" where "+
				_TYPEID+" in("+sb.toString()+" order by "+_MESSAGETIME+" desc limit 0,"+adminMessageNum
				,strTypeId
				);
				if (!c.moveToFirst()) {
					c.close();
					return null;
				}
				ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
				do {
					ChatMessage data = getAdminMessageFormCursor(c);
					list.add(0, data);

				} while (c.moveToNext());
				c.close();
				return list;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	//更新消息
	public void update(ChatMessage adminMessage) {
		ContentValues cv = new ContentValues();
		cv.put(_MESSAGEID, adminMessage.getMsgId());
		if(adminMessage.getAttributes()!=null){
		cv.put(_ADMINMESSAGECONTENT, adminMessage.getAttributes().toString());
		}
		cv.put(_TYPEID, adminMessage.getTypeId());
		cv.put(_ISREAD, adminMessage.isRead()?READ:UNREAD);
		cv.put(_FROM, adminMessage.getFrom());
		cv.put(_TO, adminMessage.getTo());
		cv.put(_MESSAGETIME, adminMessage.getMsgTime()+"");
		cv.put(_MESSAGEBODY,((ChatTextMessageBody)adminMessage.getMessageBody()).getMessage());
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				if (db != null) {
					// Matches on message id and rewrites every column set above; the content
					// column keeps its stored value when the message has no attributes.
					db.update(TABLE_NAME_ADMINMESSAGE, cv, _MESSAGEID + "=?",
							new String[] { adminMessage.getMsgId() });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//删除一条消息
	public void delete(String messageId){
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				if(db!=null){
					db.delete(TABLE_NAME_ADMINMESSAGE, _MESSAGEID+"=?",
							new String[]{messageId});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//删除某一类型type的所有消息
	public void delete(int typeId){
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				if(db!=null){
					// Removes every message of the type in one statement.
					db.delete(TABLE_NAME_ADMINMESSAGE, _TYPEID+"=?",
							new String[]{typeId+""});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从游标当前行得到一个ChatMessage对象
	 */
	private ChatMessage getAdminMessageFormCursor(Cursor c) {
		// Each row is rebuilt as a TXT message with a new ChatTextMessageBody holding the stored
		// body text.
		ChatMessage data = new EaseMobChatMessage(false,Type.TXT);
		data.setFrom(c.getString(c.getColumnIndex(_FROM)));
		data.setTo(c.getString(c.getColumnIndex(_TO)));
		String time = c.getString(c.getColumnIndex(_MESSAGETIME));
		data.setMsgTime(Long.valueOf(time));
		data.setMsgId(c.getString(c.getColumnIndex(_MESSAGEID)));
		if (c.getString(c.getColumnIndex(_ADMINMESSAGECONTENT)) != null) {
			data.setAttributes(c.getString(c.getColumnIndex(_ADMINMESSAGECONTENT)));
		}
		data.setTypeId(c.getInt(c.getColumnIndex(_TYPEID)));
		ChatTextMessageBody chatTextMessageBody = new ChatTextMessageBody();
		chatTextMessageBody.setMessage(c.getString(c.getColumnIndex(_MESSAGEBODY)));
		data.setMessageBody(chatTextMessageBody);
		// Only a stored 1 reads back as read; any other value counts as unread.
		if (c.getInt(c.getColumnIndex(_ISREAD)) == READ) {
			data.setRead(true);
		} else {
			data.setRead(false);
		}
		return data;
	}
	
	/**
	 * 	关闭数据库
	 */
	public void closeDB() {
		synchronized (dbOpenHelper) {
			try {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				// Fetches the writable handle only to close it; the helper object remains the lock
				// for any later call.
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
