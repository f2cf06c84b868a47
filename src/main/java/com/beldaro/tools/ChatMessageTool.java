/*
 * Converts between the app's chat message types and the Hyphenate SDK message and body types.
 * Whole messages are wrapped in an EaseMobChatMessage through its setter and unwrapped by a type
 * check. Image and voice bodies are built and read through reflection on their declared no-arg
 * constructors and accessor methods. These are made accessible, so non-public members can be
 * reached. Reflection errors are printed and yield null rather than being thrown.
 */
package com.beldaro.tools;

import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.easemobchat.EaseMobChatMessage;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageTool {

	public static ChatMessage createChatMessage(EMMessage message) {
		EaseMobChatMessage chatMessage = new EaseMobChatMessage();
		chatMessage.setEmMessage(message);
		return chatMessage;
	}

	/**
	 * Returns null for any other ChatMessage implementation and for a null argument, since
	 * instanceof is false for null.
	 */
	public static EMMessage getEMMsgFromChatMsg(ChatMessage chatMessage) {
		EMMessage message = null;
		if (chatMessage instanceof EaseMobChatMessage) {
			message = ((EaseMobChatMessage) chatMessage).getEmMessage();
		}
		return message;
	}

	public static ChatImageMessageBody createChatImageMessageBody(EMImageMessageBody emImageMessageBody) {
		ChatImageMessageBody chatImageMessageBody = null;
		try {
			Constructor<ChatImageMessageBody> constructor = ChatImageMessageBody.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			chatImageMessageBody = constructor.newInstance();

			Method method = ChatImageMessageBody.class.getDeclaredMethod("setEmImageMessageBody", EMImageMessageBody.class);
			method.setAccessible(true);
			method.invoke(chatImageMessageBody, emImageMessageBody);

		} catch (Exception e) {
			e.printStackTrace();
			// Reset so that a body whose constructor succeeded but whose setter failed is not
			// returned half set up.
			chatImageMessageBody = null;
		}
		return chatImageMessageBody;
	}

	public static EMImageMessageBody getEMImageBodyFromChatImageBody(ChatImageMessageBody chatImageMessageBody) {
		EMImageMessageBody emImageMessageBody = null;
		try {
			Method method = ChatImageMessageBody.class.getDeclaredMethod("getEmImageMessageBody");
			method.setAccessible(true);
			// A null argument makes invoke throw NullPointerException, and the catch turns that
			// into a null result, as it does a missing getter.
			emImageMessageBody = (EMImageMessageBody) method.invoke(chatImageMessageBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emImageMessageBody;
	}

	public static ChatVoiceMessageBody createChatVoiceMessageBody(EMVoiceMessageBody emVoiceMessageBody) {
		ChatVoiceMessageBody chatVoiceMessageBody = null;
		try {
			Constructor<ChatVoiceMessageBody> constructor = ChatVoiceMessageBody.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			chatVoiceMessageBody = constructor.newInstance();

			Method method = ChatVoiceMessageBody.class.getDeclaredMethod("setEmVoiceMessageBody", EMVoiceMessageBody.class);
			method.setAccessible(true);
			method.invoke(chatVoiceMessageBody, emVoiceMessageBody);

		} catch (Exception e) {
			e.printStackTrace();
			// As with images, a failed setter discards the new body and the method returns null.
			chatVoiceMessageBody = null;
		}
		return chatVoiceMessageBody;
	}

	public static EMVoiceMessageBody getEMVoiceBodyFromChatVoiceBody(ChatVoiceMessageBody chatVoiceMessageBody) {
		EMVoiceMessageBody emVoiceMessageBody = null;
		try {
			Method method = ChatVoiceMessageBody.class.getDeclaredMethod("getEmVoiceMessageBody");
			method.setAccessible(true);
			emVoiceMessageBody = (EMVoiceMessageBody) method.invoke(chatVoiceMessageBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emVoiceMessageBody;
	}

	public static List<ChatMessage> emMessagesTochatMessages(List<EMMessage> emMessages) {
		List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
		// Each input gives one new wrapper, in the same order; an empty list gives an empty list,
		// and a null list throws NullPointerException.
		for (EMMessage emMessage : emMessages) {
			ChatMessage chatMessage = ChatMessageTool.createChatMessage(emMessage);
			chatMessages.add(chatMessage);
		}
		return chatMessages;
	}
}
