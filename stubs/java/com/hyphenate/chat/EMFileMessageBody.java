// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import java.io.File;
import java.io.IOException;

/** A file body: sending uploads the local file; a recipient gets the remote address and secret. */
public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { DOWNLOADING, SUCCESSED, FAILED, PENDING }

    private String fileName;
    private String localUrl;
    private String remoteUrl;
    private String secret;

    EMFileMessageBody(File file) {
        if (file != null) {
            fileName = file.getName();
            localUrl = file.getPath();
        }
    }

    /** Sets this body's fields as a recipient's copy of the given one. */
    void receivedFrom(EMFileMessageBody sent) {
        fileName = sent.fileName;
        localUrl = null;
        remoteUrl = sent.remoteUrl;
        secret = sent.secret;
    }

    void upload() throws IOException {
        if (remoteUrl == null && localUrl != null) {
            String[] stored = EMCloud.upload(localUrl);
            remoteUrl = stored[0];
            secret = stored[1];
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
