/*
 * Message body holding only a command action string, kept in a public field.
 */
package com.beldaro.chat.model;

public class ChatCmdMessageBody extends ChatMessageBody{
    public String action;

    public ChatCmdMessageBody(String action) {
        this.action = action;
    }
}
