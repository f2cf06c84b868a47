/*
 * Looks up a chat room by id from the SDK chat room manager once, at construction, and reads its
 * details from that stored EMChatRoom.
 */
package com.beldaro.chat.model;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;

public class ChatRoom {

    public ChatRoom(String roomID) {
        emChatRoom = EMClient.getInstance().chatroomManager().getChatRoom(roomID);
    }

    private EMChatRoom emChatRoom;

    public int getAffiliationsCount() {
        // Returns 0 when the lookup at construction found no room.
        return emChatRoom == null ? 0 : emChatRoom.getAffiliationsCount();
    }

    public String getRoomID() {
        return emChatRoom.getId();
    }

    public int getMaxUsers() {
        return emChatRoom.getMaxUsers();
    }

    public String getName() {
        return emChatRoom.getName();
    }

}
