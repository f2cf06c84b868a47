/*
 * Wraps the SDK's EMTextMessageBody to hold a text message's content.
 */
package com.beldaro.chat.model;

import com.hyphenate.chat.EMTextMessageBody;

public class ChatTextMessageBody extends ChatMessageBody {

    private EMTextMessageBody emTextMessageBody;

    public ChatTextMessageBody(String msg) {
        emTextMessageBody = new EMTextMessageBody(msg);
    }

    public ChatTextMessageBody() {
    }

    private EMTextMessageBody getEmTextMessageBody() {
        return emTextMessageBody;
    }

    private void setEmTextMessageBody(EMTextMessageBody emTextMessageBody) {
        this.emTextMessageBody = emTextMessageBody;
    }

    /**
     * Returns null when no text has been set, as after the no-argument constructor.
     */
    public String getMessage() {
        return emTextMessageBody == null ? null : emTextMessageBody.getMessage();
    }

    /**
     * Creates a fresh wrapped body on each call, so it also works when none existed yet.
     */
    public void setMessage(String message) {
        emTextMessageBody = new EMTextMessageBody(message);
    }
}
