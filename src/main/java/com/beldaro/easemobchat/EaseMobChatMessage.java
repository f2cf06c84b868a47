/*
 * Adapts a Hyphenate EMMessage to the app's ChatMessage model by delegating every accessor to the
 * wrapped emMessage and translating between the app's enums and body classes and the SDK's. The
 * wrapped message comes either from the typed constructor through createMessage or later from
 * setEmMessage. Until one is present, the null-guarded accessors return null or 0 or do nothing.
 * The read, listened, download and status-callback methods dereference it directly, so they need a
 * message first. Sender names gain a "ct" prefix in setFrom and lose it again in getFrom, except
 * for "admin". Extension data travels as one JSON object stored under a single attribute key.
 */
package com.beldaro.easemobchat;

import android.util.Log;

import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatCmdMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.tools.ChatMessageTool;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseMobChatMessage extends ChatMessage {
	
	/**
	 * Only key used by getAttributes and both setAttributes overloads, so the app's extension data
	 * is always a single JSON object on the wrapped message.
	 */
	private static final String ATTRIBUTE_KEY = "ExtJson";
	
	// length of the "ct" prefix on user names
	private static final int CT_LENGTH=2;

	/**
	 * Stays null after the no-argument constructor until setEmMessage runs, and also when the
	 * typed constructor receives a null or unmatched type.
	 */
	private EMMessage emMessage;

	public EMMessage getEmMessage() {
		return emMessage;
	}

	public void setEmMessage(EMMessage emMessage) {
		this.emMessage = emMessage;
	}

	/**
	 * Maps each of the seven app types one to one onto the same-named EMMessage.Type; any other
	 * value, including null, creates no message.
	 */
	public EaseMobChatMessage(boolean isSendMessage, Type type) {

		if (type == Type.TXT) {
			createMessage(isSendMessage, EMMessage.Type.TXT);
		} else if (type == Type.VOICE) {
			createMessage(isSendMessage, EMMessage.Type.VOICE);
		} else if (type == Type.IMAGE) {
			createMessage(isSendMessage, EMMessage.Type.IMAGE);
		} else if (type == Type.FILE) {
			createMessage(isSendMessage, EMMessage.Type.FILE);
		} else if (type == Type.LOCATION) {
			createMessage(isSendMessage, EMMessage.Type.LOCATION);
		} else if (type == Type.CMD) {
			createMessage(isSendMessage, EMMessage.Type.CMD);
		} else if (type == Type.VIDEO) {
			createMessage(isSendMessage, EMMessage.Type.VIDEO);
		}
	}

	/**
	 * Leaves emMessage null, so the null-guarded getters return null or 0 until setEmMessage
	 * supplies a message.
	 */
	public EaseMobChatMessage() {

	}

	/**
	 * The flag only chooses the SDK factory, and that choice fixes the direction later reported by
	 * getDirect.
	 */
	private void createMessage(boolean isSendMessage, EMMessage.Type type)

	{
		if (isSendMessage) {
			emMessage = EMMessage.createSendMessage(type);
		} else {
			emMessage = EMMessage.createReceiveMessage(type);
		}
	}

	/**
	 * typeId is kept on this object only and is never copied into the wrapped SDK message.
	 */
	@Override
	public int getTypeId() {
		return typeId;
	}

	@Override
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * Read state is the inverse of the SDK's unread flag, so setRead(true) stores unread=false;
	 * there is no null check here.
	 */
	@Override
	public boolean isRead() {
		return !emMessage.isUnread();
	}

	@Override
	public void setRead(boolean isRead) {
		emMessage.setUnread(!isRead);
	}

	@Override
	public boolean getIsListened() {
		return emMessage.isListened();
	}

	@Override
	public void setIsListened(boolean islistened) {
		emMessage.setListened(islistened);

	}

	/**
	 * Returns null both when no message is wrapped and when the SDK type is none of the seven
	 * mapped values.
	 */
	@Override
	public Type getType() {

		if (emMessage != null) {
			if (emMessage.getType() == EMMessage.Type.TXT) {
				return Type.TXT;
			} else if (emMessage.getType() == EMMessage.Type.VOICE) {
				return Type.VOICE;
			} else if (emMessage.getType() == EMMessage.Type.IMAGE) {
				return Type.IMAGE;
			} else if (emMessage.getType() == EMMessage.Type.FILE) {
				return Type.FILE;
			} else if (emMessage.getType() == EMMessage.Type.LOCATION) {
				return Type.LOCATION;
			} else if (emMessage.getType() == EMMessage.Type.CMD) {
				return Type.CMD;
			} else if (emMessage.getType() == EMMessage.Type.VIDEO) {
				return Type.VIDEO;
			}
		}
		return null;
	}

	@Override
	public String getMsgId() {
		return emMessage == null ? null : emMessage.getMsgId();
	}

	@Override
	public void setMsgId(String msgId) {

		if (emMessage != null)
			this.emMessage.setMsgId(msgId);
	}

	/**
	 * Returns 0 instead of throwing when no message is wrapped.
	 */
	@Override
	public long getMsgTime() {
		return emMessage == null ? 0 : emMessage.getMsgTime();
	}

	@Override
	public void setMsgTime(long msgTime) {
		if (emMessage != null)
			emMessage.setMsgTime(msgTime);
	}

	/**
	 * Unmapped or missing values give null here, and setChatType likewise ignores null, leaving
	 * the stored chat type unchanged.
	 */
	@Override
	public ChatType getChatType() {
		if (emMessage != null) {
			if (emMessage.getChatType() == EMMessage.ChatType.Chat) {
				return ChatType.Chat;
			} else if (emMessage.getChatType() == EMMessage.ChatType.ChatRoom) {
				return ChatType.ChatRoom;
			} else if (emMessage.getChatType() == EMMessage.ChatType.GroupChat) {
				return ChatType.GroupChat;
			}
		}
		return null;
	}

	@Override
	public void setChatType(ChatType chatType) {
		if (emMessage != null) {
			if (chatType == ChatType.Chat) {
				emMessage.setChatType(EMMessage.ChatType.Chat);
			} else if (chatType == ChatType.ChatRoom) {
				emMessage.setChatType(EMMessage.ChatType.ChatRoom);
			} else if (chatType == ChatType.GroupChat) {
				emMessage.setChatType(EMMessage.ChatType.GroupChat);
			}
		}
	}

	@Override
	public String getFrom() {
		
		if (emMessage != null && emMessage.getFrom() != null)
		{
			// "admin" is returned before any prefix handling, so it never loses its first
			// characters.
			if(emMessage.getFrom().equals("admin"))
				return emMessage.getFrom();
			
			// Strips the "ct" prefix when the name starts with it and is longer than two, e.g.
			// "ct1234" becomes "1234"; a name of exactly "ct" is returned as is.
			if(emMessage.getFrom().startsWith("ct") && emMessage.getFrom().length() > CT_LENGTH)
				return emMessage.getFrom().substring(CT_LENGTH);
				else
			
					return emMessage.getFrom();
		}
		else
		{
		return null;
		}
	}

	/**
	 * Always prepends "ct", so setFrom("1234") stores "ct1234" and getFrom later returns "1234".
	 */
	@Override
	public void setFrom(String from) {

		if (emMessage != null)
			emMessage.setFrom("ct"+from);
	}

	@Override
	public String getTo() {
		return emMessage == null ? null : emMessage.getTo();
	}

	@Override
	public void setTo(String to) {
		if (emMessage != null)
			emMessage.setTo(to);
	}

	/**
	 * If the SDK lookup throws HyphenateException, the trace is printed and null is returned, the
	 * same result as having no wrapped message.
	 */
	@Override
	public JSONObject getAttributes() {
		JSONObject msg = null;
		if (emMessage != null) {
			try {
				msg = emMessage.getJSONObjectAttribute(ATTRIBUTE_KEY);
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}
		return msg;
	}

	//自己放入内的str型json一般是一层（容器），外面还有一层（填充的扩展体）
	@Override
	public void setAttributes(JSONObject attribute) {
		// Stores the given object under ATTRIBUTE_KEY, replacing whatever was stored under that
		// key before.
		if (emMessage != null)
			emMessage.setAttribute(ATTRIBUTE_KEY, attribute);
	}

	/**
	 * The string is parsed first, so a null string or malformed JSON leaves the existing attribute
	 * untouched and only prints the JSONException.
	 */
	@Override
	public void setAttributes(String jsonstring) {
		if (emMessage != null && jsonstring != null) {
			JSONObject msg = null;
			try {
				msg = new JSONObject(jsonstring);
				emMessage.setAttribute(ATTRIBUTE_KEY, msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new app-side body on every call, chosen by the SDK body's runtime class. Text and
	 * cmd bodies copy their message or action directly, while image and voice bodies are converted
	 * by ChatMessageTool. Any other body class gives null.
	 */
	@Override
	public ChatMessageBody getMessageBody() {
		if (emMessage != null) {
			if (emMessage.getBody() instanceof EMTextMessageBody) {
				return new ChatTextMessageBody(((EMTextMessageBody) emMessage
						.getBody()).getMessage());
			} else if (emMessage.getBody() instanceof EMImageMessageBody) {
				return ChatMessageTool
						.createChatImageMessageBody((EMImageMessageBody) emMessage
								.getBody());
			} else if (emMessage.getBody() instanceof EMVoiceMessageBody) {
				return ChatMessageTool
						.createChatVoiceMessageBody((EMVoiceMessageBody) emMessage
								.getBody());
			} else if (emMessage.getBody() instanceof EMCmdMessageBody) {
				return new ChatCmdMessageBody(
						((EMCmdMessageBody) emMessage.getBody()).action());
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Only text, voice and image bodies are converted and handed to addBody; any other
	 * ChatMessageBody, and null, is ignored without error.
	 */
	@Override
	public void setMessageBody(ChatMessageBody messageBody) {
		if (emMessage != null) {
			if (messageBody instanceof ChatTextMessageBody) {
				EMTextMessageBody emTextMessageBody = new EMTextMessageBody(
						((ChatTextMessageBody) messageBody).getMessage());
				emMessage.addBody(emTextMessageBody);
			} else if (messageBody instanceof ChatVoiceMessageBody) {
				EMVoiceMessageBody emVoiceMessageBody = ChatMessageTool.getEMVoiceBodyFromChatVoiceBody((ChatVoiceMessageBody) messageBody);
				emMessage.addBody(emVoiceMessageBody);
			} else if (messageBody instanceof ChatImageMessageBody) {

				emMessage.addBody(ChatMessageTool
						.getEMImageBodyFromChatImageBody((ChatImageMessageBody) messageBody));
			}
		}
	}

	/**
	 * Passes the wrapped message to the SDK chat manager without a null check, so emMessage must
	 * already be set.
	 */
	@Override
	public void downloadAttachment() {
		EMClient.getInstance().chatManager().downloadAttachment(emMessage);
	}

	/**
	 * Forwards each SDK status event unchanged to the app callback and logs it under tag "TCYSDK".
	 * callBack is captured without a null check, so it must be non-null by the time events fire.
	 */
	@Override
	public void setMessageStatusCallback(final ChatCallBack callBack) {
		Log.d("TCYSDK", "setMessageStatusCallback");
		emMessage.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				Log.d("TCYSDK", "setMessageStatusCallback onSuccess");
				callBack.onSuccess();
			}

			@Override
			public void onError(int code, String message) {
				Log.d("TCYSDK", "setMessageStatusCallback onError");
				callBack.onError(code, message);
			}

			@Override
			public void onProgress(int progress, String message) {
				Log.d("TCYSDK", "setMessageStatusCallback onProgress:"
						+ progress);
				callBack.onProgress(progress, message);
			}
		});

	}

	/**
	 * Maps the four SDK states by name; a missing message or any other state gives null, and
	 * setStatus ignores null.
	 */
	@Override
	public Status getStatus() {

		if (emMessage != null) {
			if (emMessage.status() == EMMessage.Status.SUCCESS) {
				return Status.SUCCESS;
			} else if (emMessage.status() == EMMessage.Status.FAIL) {
				return Status.FAIL;
			} else if (emMessage.status() == EMMessage.Status.INPROGRESS) {
				return Status.INPROGRESS;
			} else if (emMessage.status() == EMMessage.Status.CREATE) {
				return Status.CREATE;
			}
		}
		return null;
	}

	@Override
	public void setStatus(Status status) {
		if (emMessage != null) {
			if (status == Status.SUCCESS) {
				emMessage.setStatus(EMMessage.Status.SUCCESS);
			} else if (status == Status.FAIL) {
				emMessage.setStatus(EMMessage.Status.FAIL);
			} else if (status == Status.INPROGRESS) {
				emMessage.setStatus(EMMessage.Status.INPROGRESS);
			} else if (status == Status.CREATE) {
				emMessage.setStatus(EMMessage.Status.CREATE);
			}
		}
	}

	/**
	 * Direction is fixed when createMessage picks the factory, and no setter exists for it here.
	 */
	@Override
	public Direct getDirect() {
		if (emMessage != null) {
			if (emMessage.direct() == EMMessage.Direct.RECEIVE) {
				return Direct.RECEIVE;
			} else if (emMessage.direct() == EMMessage.Direct.SEND) {
				return Direct.SEND;
			}
		}
		return null;
	}

}
