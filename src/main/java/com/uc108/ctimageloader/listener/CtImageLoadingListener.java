package com.uc108.ctimageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Failure and cancel also arrive through onLoadingComplete, told apart by status.
 */
public interface CtImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    /**
     * status: 0 loaded, 1 failed (with the reason), 2 cancelled.
     */
    void onLoadingComplete(int status, String imageUri, View view, Bitmap bitmap, String failReason);
}
