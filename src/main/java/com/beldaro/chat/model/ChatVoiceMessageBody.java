/*
 * Wraps the SDK's EMVoiceMessageBody to expose a voice message's file details and length through
 * the ChatFileMessageBody interface, forwarding each accessor to the wrapped body.
 */
package com.beldaro.chat.model;

import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class ChatVoiceMessageBody extends ChatFileMessageBody {

    /**
     * Null after the no-argument constructor until setLength is called. The other accessors
     * dereference it directly, so it must be set first.
     */
    private EMVoiceMessageBody emVoiceMessageBody;

    public ChatVoiceMessageBody(File voiceFile, int length) {
        emVoiceMessageBody = new EMVoiceMessageBody(voiceFile, length);
    }

    public ChatVoiceMessageBody() {
    }

    private EMVoiceMessageBody getEmVoiceMessageBody() {
        return emVoiceMessageBody;
    }

    private void setEmVoiceMessageBody(EMVoiceMessageBody emVoiceMessageBody) {
        this.emVoiceMessageBody = emVoiceMessageBody;
    }

    public int getLength() {
        return emVoiceMessageBody.getLength();
    }

    /**
     * Builds a new wrapped body from the file and the length, so a file name, URLs or secret set
     * on the previous body are not carried over.
     */
    public void setLength(File voiceFile, int length) {
        emVoiceMessageBody = new EMVoiceMessageBody(voiceFile, length);
    }

    @Override
    public String getFileName() {
        return emVoiceMessageBody.getFileName();
    }

    @Override
    public void setFileName(String fileName) {
        emVoiceMessageBody.setFileName(fileName);
    }

    @Override
    public String getLocalUrl() {
        return emVoiceMessageBody.getLocalUrl();
    }

    @Override
    public void setLocalUrl(String localUrl) {
        emVoiceMessageBody.setLocalUrl(localUrl);
    }

    @Override
    public String getRemoteUrl() {
        return emVoiceMessageBody.getRemoteUrl();
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        emVoiceMessageBody.setRemoteUrl(remoteUrl);
    }

    @Override
    public String getSecret() {
        return emVoiceMessageBody.getSecret();
    }

    @Override
    public void setSecret(String secret) {
        emVoiceMessageBody.setSecret(secret);
    }
}
