// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMChatRoom {
    static final int MAX_USERS = 5000;

    private final String id;
    private final Set<String> members = new LinkedHashSet<String>();

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Answers the id; the SDK's room has its own name.
     */
    public String getName() {
        return id;
    }

    public int getMaxUsers() {
        return MAX_USERS;
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    synchronized List<String> members() {
        return new ArrayList<String>(members);
    }

    synchronized boolean join(String user) {
        if (members.size() >= MAX_USERS && !members.contains(user)) {
            return false;
        }
        members.add(user);
        return true;
    }

    synchronized boolean leave(String user) {
        return members.remove(user);
    }
}
