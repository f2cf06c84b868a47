// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/** The cloud keeps the image itself as its thumbnail, under an address and secret of its own. */
public class EMImageMessageBody extends EMFileMessageBody {
    private int width;
    private int height;
    private String thumbnailUrl;
    private String thumbnailSecret;
    String thumbnailLocalPath;
    EMDownloadStatus thumbnailStatus = EMDownloadStatus.SUCCESSED;

    public EMImageMessageBody(File imageFile) {
        this(imageFile, imageFile);
    }

    public EMImageMessageBody(File imageFile, File thumbnailFile) {
        super(imageFile);
        if (imageFile != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getPath(), options);
            width = Math.max(0, options.outWidth);
            height = Math.max(0, options.outHeight);
        }
        if (thumbnailFile != null) {
            thumbnailLocalPath = thumbnailFile.getPath();
        }
    }

    @Override
    void upload() throws IOException {
        super.upload();
        if (thumbnailUrl == null && thumbnailLocalPath != null) {
            String[] stored = EMCloud.upload(thumbnailLocalPath);
            thumbnailUrl = stored[0];
            thumbnailSecret = stored[1];
        }
    }

    @Override
    EMMessageBody receivedCopy() {
        EMImageMessageBody copy = new EMImageMessageBody(null, null);
        copy.receivedFrom(this);
        copy.width = width;
        copy.height = height;
        copy.thumbnailUrl = thumbnailUrl;
        copy.thumbnailSecret = thumbnailSecret;
        copy.thumbnailStatus = EMDownloadStatus.PENDING;
        return copy;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailSecret() {
        return thumbnailSecret;
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        this.thumbnailSecret = thumbnailSecret;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailStatus;
    }
}
