/*
 * Reports how far an image has loaded as current and total counts.
 */
package com.uc108.ctimageloader.listener;

import android.view.View;

public interface CtImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
