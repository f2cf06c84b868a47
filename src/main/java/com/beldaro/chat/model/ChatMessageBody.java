/*
 * Empty abstract base for the message body classes, such as the text, file and command bodies.
 */
package com.beldaro.chat.model;

public abstract class ChatMessageBody {

    public ChatMessageBody() {
    }
}
