/*
 * Adapts Universal Image Loader's callbacks for one user, url and size to the
 * CtImageLoadingListener form. Failure becomes status 1 and cancel status 2, both with a null
 * bitmap. On success it first records an ImageData through CtImageLoader, then reports status 0,
 * so the record exists before the listener hears of it. Every callback checks for a null listener.
 */
package com.uc108.ctimageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc108.ctimageloader.CtImageLoader;
import com.uc108.ctimageloader.data.ImageData;

import java.io.File;

/**
 * Records each image loaded for a user and size, then tells the listener, if any.
 */
public class ImageLoaderListener implements ImageLoadingListener {

    private final String userid;
    private final String url;
    private final String size;
    private final CtImageLoadingListener listener;

    public ImageLoaderListener(String userid, String url, String size, CtImageLoadingListener listener) {
        this.userid = userid;
        this.url = url;
        this.size = size;
        this.listener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (listener != null) {
            listener.onLoadingStarted(imageUri, view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (listener != null) {
            // The failure type's name becomes the message handed on.
            listener.onLoadingComplete(1, imageUri, view, null, failReason.getType().toString());
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        ImageData data = new ImageData();
        data.userid = userid;
        data.url = url;
        data.size = size;
        // The disk cache is looked up by imageUri, while the record keeps the url given at
        // construction. localPath stays null when no cached file exists.
        File cached = ImageLoader.getInstance().getDiskCache().get(imageUri);
        data.localPath = cached != null && cached.exists() ? cached.getPath() : null;
        CtImageLoader.getInstance().setImageData(data);
        if (listener != null) {
            listener.onLoadingComplete(0, imageUri, view, bitmap, null);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (listener != null) {
            listener.onLoadingComplete(2, imageUri, view, null, null);
        }
    }
}
