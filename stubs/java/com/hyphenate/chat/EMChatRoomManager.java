// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A room comes into being with its first member. */
public class EMChatRoomManager {
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();

    public EMChatRoom getChatRoom(String roomId) {
        return EMCloud.room(roomId, false);
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callBack) {
        // Answers at once on the caller's thread; the SDK's join calls back from its own.
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            callBack.onError(201, "not logged in");
            return;
        }
        EMChatRoom room = EMCloud.room(roomId, true);
        if (!room.join(user)) {
            callBack.onError(704, "the chat room is full");
            return;
        }
        for (EMChatRoomChangeListener listener : listeners) {
            listener.onMemberJoined(roomId, user);
        }
        callBack.onSuccess(room);
    }

    public void leaveChatRoom(String roomId) {
        String user = EMClient.getInstance().getCurrentUser();
        EMChatRoom room = EMCloud.room(roomId, false);
        if (room != null && room.leave(user)) {
            for (EMChatRoomChangeListener listener : listeners) {
                listener.onMemberExited(roomId, room.getName(), user);
            }
        }
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }
}
