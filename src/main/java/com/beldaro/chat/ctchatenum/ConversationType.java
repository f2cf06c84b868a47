/*
 * The kinds of conversation, including discussion groups and help desks besides chats.
 */
package com.beldaro.chat.ctchatenum;

public enum ConversationType {
	Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk
}
