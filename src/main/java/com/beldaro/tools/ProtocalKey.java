/*
 * Fixed string keys naming the fields of an admin message: id, content, sender, recipient, time,
 * read flag, type id and body. Each value is the exact key text.
 */
package com.beldaro.tools;

public class ProtocalKey {
	public final static String ADMINMESSAGEID = "AdminMessageID";// 消息id
	public final static String ADMINMESSAGECONTENT = "AdminMessageContent";// 消息内容
	public final static String ADMINMESSAGEFROM = "AdminMessageFrom";// 谁发送的消息
	public final static String ADMINMESSAGETO = "AdminMessageTo";// 要发送给谁
	public final static String ADMINMESSAGETIME = "AdminMessageTime"; // 消息时间
	public final static String ISREAD = "isRead"; // 是否已读
	public final static String TYPEID = "TypeID"; // 消息标识
	public final static String ADMINMESSAGEBODY = "AdminMessageBody"; // 消息体
}
