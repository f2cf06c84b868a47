// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** All messages of a conversation are its store, oldest first; those loaded are in memory. */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final Set<String> loaded = new HashSet<String>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String getUserName() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized List<EMMessage> getAllMessages() {
        List<EMMessage> inMemory = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (loaded.contains(message.getMsgId())) {
                inMemory.add(message);
            }
        }
        return inMemory;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    /** Loads up to pageSize messages older than startMsgId (the newest ones when it is null). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        // In this stub, pages come from this object's own list rather than a database. A message
        // that was never appended or inserted here cannot be found, and an unknown startMsgId
        // gives an empty page.
        int end = startMsgId == null ? messages.size() : indexOf(startMsgId);
        List<EMMessage> page = new ArrayList<EMMessage>();
        if (end < 0) {
            return page;
        }
        page.addAll(messages.subList(Math.max(0, end - pageSize), end));
        for (EMMessage message : page) {
            loaded.add(message.getMsgId());
        }
        return page;
    }

    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            messages.remove(index);
            loaded.remove(msgId);
        }
    }

    /** Puts the message in its place by time. */
    public synchronized void insertMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return;
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
        loaded.add(message.getMsgId());
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        int index = indexOf(msgId);
        if (index < 0) {
            return null;
        }
        EMMessage message = messages.get(index);
        if (markAsRead) {
            message.setUnread(false);
        }
        return message;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void appendMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) < 0) {
            messages.add(message);
            loaded.add(message.getMsgId());
        }
    }

    synchronized void keepNewest() {
        loaded.clear();
        if (!messages.isEmpty()) {
            loaded.add(getLastMessage().getMsgId());
        }
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
