/*
 * Wraps the chat SDK's EMImageMessageBody so image messages can be built and read through the
 * ChatFileMessageBody interface. Each getter and setter forwards to the wrapped body. The two file
 * constructors create that body from an image file, with or without a separate thumbnail file,
 * while the no-argument constructor leaves it null. thumbnailDownloadStatus maps the SDK's
 * thumbnail download state onto CTDownloadStatus.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.ctchatenum.CTDownloadStatus;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;

import java.io.File;

public class ChatImageMessageBody extends ChatFileMessageBody {
    /**
     * Must be non-null before any accessor other than thumbnailDownloadStatus is called, since
     * those accessors dereference it directly.
     */
    private EMImageMessageBody emImageMessageBody;

    public ChatImageMessageBody(File imageFile) {
        emImageMessageBody = new EMImageMessageBody(imageFile);
    }

    public ChatImageMessageBody(File imageFile, File thumbnailFile) {
        emImageMessageBody = new EMImageMessageBody(imageFile, thumbnailFile);
    }

    /**
     * Leaves the wrapped body null, and only the private setEmImageMessageBody can fill it in
     * afterwards.
     */
    public ChatImageMessageBody() {
    }

    private EMImageMessageBody getEmImageMessageBody() {
        return emImageMessageBody;
    }

    private void setEmImageMessageBody(EMImageMessageBody emImageMessageBody) {
        this.emImageMessageBody = emImageMessageBody;
    }

    public String getThumbnailUrl() {
        return emImageMessageBody.getThumbnailUrl();
    }

    public String thumbnailLocalPath() {
        return emImageMessageBody.thumbnailLocalPath();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        emImageMessageBody.setThumbnailUrl(thumbnailUrl);
    }

    public String getThumbnailSecret() {
        return emImageMessageBody.getThumbnailSecret();
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        emImageMessageBody.setThumbnailSecret(thumbnailSecret);
    }

    public int getWidth() {
        return emImageMessageBody.getWidth();
    }

    public int getHeight() {
        return emImageMessageBody.getHeight();
    }

    @Override
    public String getFileName() {
        return emImageMessageBody.getFileName();
    }

    @Override
    public void setFileName(String fileName) {
        emImageMessageBody.setFileName(fileName);
    }

    @Override
    public String getLocalUrl() {
        return emImageMessageBody.getLocalUrl();
    }

    @Override
    public void setLocalUrl(String localUrl) {
        emImageMessageBody.setLocalUrl(localUrl);
    }

    @Override
    public String getRemoteUrl() {
        return emImageMessageBody.getRemoteUrl();
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        emImageMessageBody.setRemoteUrl(remoteUrl);
    }

    @Override
    public String getSecret() {
        return emImageMessageBody.getSecret();
    }

    @Override
    public void setSecret(String secret) {
        emImageMessageBody.setSecret(secret);
    }

    /**
     * Returns null when there is no wrapped body, or when the SDK reports a state outside the four
     * mapped ones. Otherwise DOWNLOADING, SUCCESSED, FAILED and PENDING each map to the
     * CTDownloadStatus value of the same name. For example, an SDK status of FAILED yields
     * CTDownloadStatus.FAILED.
     */
    public CTDownloadStatus thumbnailDownloadStatus() {
        CTDownloadStatus status = null;
        if (emImageMessageBody != null) {
            if (emImageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING) {
                status = CTDownloadStatus.DOWNLOADING;
            } else if (emImageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.SUCCESSED) {
                status = CTDownloadStatus.SUCCESSED;
            } else if (emImageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                status = CTDownloadStatus.FAILED;
            } else if (emImageMessageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                status = CTDownloadStatus.PENDING;
            }
        }
        return status;
    }
}
