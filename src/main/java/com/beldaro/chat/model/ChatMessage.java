/*
 * Defines the abstract message type the chat code works with. It covers sender, receiver, id,
 * time, status, read and listened flags, chat type, type id, body, JSON attributes and attachment
 * download. New messages come from getInstance, which always returns an EaseMobChatMessage, so the
 * concrete behaviour lives in that class.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.easemobchat.EaseMobChatMessage;

import org.json.JSONObject;

public abstract class ChatMessage {
    private static final String TAG = "ctshschat";

    /**
     * ctsns 消息类型统一定义
     */
    protected int typeId;

    /**
     * Every instance made here is an EaseMobChatMessage, with isSendMessage and type passed to its
     * constructor unchanged.
     */
    public static ChatMessage getInstance(boolean isSendMessage, Type type) {
        return new EaseMobChatMessage(isSendMessage, type);
    }

    public abstract JSONObject getAttributes();

    public abstract boolean getIsListened();

    /**
     * Attributes can be given either as a JSON string or, through the overload below, as a
     * JSONObject.
     */
    public abstract void setAttributes(String attributes);
    public abstract void setAttributes(JSONObject jsonObject);

    public abstract ChatMessageBody getMessageBody();
    public abstract void setMessageBody(ChatMessageBody chatMessageBody);

    public abstract String getFrom();
    public abstract void setFrom(String value);

    public abstract String getTo();
    public abstract void setTo(String value);

    public abstract String getMsgId();
    public abstract void setMsgId(String value);

    public abstract long getMsgTime();
    public abstract void setMsgTime(long value);

    public abstract void setStatus(Status status);
    public abstract Status getStatus();

    public abstract void setIsListened(boolean value);

    public abstract int getTypeId();
    public abstract void setTypeId(int value);

    public abstract Direct getDirect();

    public abstract void setChatType(ChatType chatType);
    public abstract ChatType getChatType();

    public abstract Type getType();

    public abstract boolean isRead();

    public abstract void setRead(boolean value);

    public abstract void setMessageStatusCallback(ChatCallBack callBack);

    public abstract void downloadAttachment();
}
