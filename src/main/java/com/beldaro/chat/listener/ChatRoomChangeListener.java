/*
 * Told of a chat room's events: its destruction and members joining, leaving or being kicked, by
 * room id.
 */
package com.beldaro.chat.listener;

public interface ChatRoomChangeListener {
	void onChatRoomDestroyed(String roomId, String roomName);

	void onMemberJoined(String roomId, String participant);

	void onMemberExited(String roomId, String roomName, String participant);

	void onMemberKicked(String roomId, String roomName, String participant);
}
