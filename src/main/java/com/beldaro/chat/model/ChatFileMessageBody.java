/*
 * Base for file-backed message bodies, declaring get and set pairs for file name, local URL,
 * remote URL and secret, which the image and voice bodies implement by delegation.
 */
package com.beldaro.chat.model;

public abstract class ChatFileMessageBody extends ChatMessageBody {

    public abstract String getFileName();
    public abstract void setFileName(String fileName);

    public abstract String getLocalUrl();
    public abstract void setLocalUrl(String localUrl);

    public abstract String getRemoteUrl();
    public abstract void setRemoteUrl(String remoteUrl);

    public abstract String getSecret();
    public abstract void setSecret(String secret);
}
