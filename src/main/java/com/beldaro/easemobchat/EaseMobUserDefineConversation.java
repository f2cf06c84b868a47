/*
 * Keeps a user-defined conversation whose messages live in the shared CtSnsGlobalData list and in
 * a store reached through CtSnsGlobalDataOperator by the ids in typeId. Marking read, loading and
 * deleting messages act only when extconversationName is set and equals conversationName.
 * Otherwise they return without change, or return null. Each such change first updates the shared
 * list entry with the same conversation name, and then updates the store.
 */
package com.beldaro.easemobchat;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.CtSnsGlobalDataOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseMobUserDefineConversation extends BeldaRoConversation {

    /**
     * Ids passed to CtSnsGlobalDataOperator; they must be set before read marking, loading or
     * whole-conversation deletion can do anything.
     */
    private int[] typeId;
    private String conversationName;
    private ConversationType type;
    private List<ChatMessage> messages;
    private int unreadMsgCount;
    /**
     * Gate value: message operations run only when it equals conversationName.
     */
    private String extconversationName;
    private long msgCount;

    public EaseMobUserDefineConversation() {
        unreadMsgCount = 0;
        type = ConversationType.Chat;
        msgCount = 0;
    }

    @Override
    public List<ChatMessage> getMessages() {
        // Created lazily and kept, so callers never get null and additions to the returned list
        // stay in this conversation.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    @Override
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    @Override
    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    @Override
    public String getConversationName() {
        return conversationName;
    }

    @Override
    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    @Override
    public ConversationType getType() {
        return type;
    }

    @Override
    public void setType(ConversationType type) {
        this.type = type;
    }

    @Override
    public long getMsgCount() {
        return msgCount;
    }

    @Override
    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    @Override
    public void markAllMessagesAsRead() {
        if (extconversationName == null)
            return;
        // The shared entry found below may be a different object from this one; only its messages
        // are marked, and the loop stops at the first name match.
        if (conversationName.equals(extconversationName)) {
            for (int i = 0; i < CtSnsGlobalData.getInstance().getUserDefineConversations().size(); i++) {
                if (CtSnsGlobalData.getInstance().getUserDefineConversations().get(i).getConversationName().equals(conversationName)) {
                    for (int j = 0; j < CtSnsGlobalData.getInstance().getUserDefineConversations().get(i).getMessages().size(); j++) {
                        CtSnsGlobalData.getInstance().getUserDefineConversations().get(i).getMessages().get(j).setRead(true);
                    }
                    break;
                }
            }
            // After the in-memory copy, each type id is marked read in the store.
            for (int i = 0; i < typeId.length; i++) {
                CtSnsGlobalDataOperator.makeMessagesRead(typeId[i]);
            }
            this.setUnreadMsgCount(0);
        }
    }

    @Override
    public List<ChatMessage> loadMoreMsgFromDB(String startMsgId, int pagesize, boolean recount) {
        if (extconversationName == null)
            return null;
        List<ChatMessage> tempMsg = null;
        if (conversationName == null)
            return null;
        if (conversationName.equals(extconversationName)) {
            // Reloads a growing window instead of a page: with 20 messages held and pagesize 10,
            // it asks for 30 and replaces the whole list.
            messages = CtSnsGlobalDataOperator.getAdminMessageBytypeId(typeId, getMessages().size() + pagesize);
            tempMsg = messages;
        }
        // Null when the names differ or either name is null.
        return tempMsg;
    }

    @Override
    public void insertChatMessage(ChatMessage message) {
    }

    @Override
    public void setMessageListened(String msgId) {
    }

    @Override
    public void deleteMessage(String msgId) {
        if (extconversationName == null) return;
        // Removes the first message with msgId from the first shared conversation with this name.
        // The inner break keeps the loop from reading shifted indexes after remove.
        if (conversationName.equals(extconversationName)) {
            for (int j = 0; j < CtSnsGlobalData.getInstance().getUserDefineConversations().size(); j++) {
                if (CtSnsGlobalData.getInstance().getUserDefineConversations().get(j).getConversationName().equals(conversationName)) {
                    for (int i = 0; i < CtSnsGlobalData.getInstance().getUserDefineConversations().get(j).getMessages().size(); i++) {
                        List<ChatMessage> tempMessages = CtSnsGlobalData.getInstance().getUserDefineConversations().get(j).getMessages();
                        if (tempMessages.get(i).getMsgId().equals(msgId)) {
                            tempMessages.remove(i);
                            break;
                        }
                    }
                    break;
                }
            }
            // The store deletion runs even when no in-memory message matched.
            CtSnsGlobalDataOperator.deleteMessage(msgId);
        }
    }

    @Override
    public void deleteConversation() {
        // Unlike the message operations, this does not check extconversationName; it needs only
        // typeId.
        if (typeId == null)
            return;
        for (int i = 0; i < CtSnsGlobalData.getInstance().getUserDefineConversations().size(); i++) {
            if (CtSnsGlobalData.getInstance().getUserDefineConversations().get(i).getConversationName().equals(conversationName)) {
                // Removes only the first shared entry with this name, then deletes stored messages
                // for every type id.
                CtSnsGlobalData.getInstance().getUserDefineConversations().remove(i);
                break;
            }
        }
        for (int i = 0; i < typeId.length; i++) {
            CtSnsGlobalDataOperator.deleteMessage(typeId[i]);
        }
    }

    @Override
    public String getExtconversationName() {
        return extconversationName;
    }

    @Override
    public void setExtconversationName(String extconversationName) {
        this.extconversationName = extconversationName;
    }

    @Override
    public int[] getTypeId() {
        return this.typeId;
    }

    @Override
    public void setTypeId(int[] typeId) {
        this.typeId = typeId;
    }
}
