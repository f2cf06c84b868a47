// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate;

public interface EMChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);

    void onMemberKicked(String roomId, String roomName, String participant);
}
