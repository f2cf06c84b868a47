/*
 * The kind of chat a message goes to: single, group or room.
 */
package com.beldaro.chat.ctchatenum;

public enum ChatType {
	Chat, GroupChat, ChatRoom
}
