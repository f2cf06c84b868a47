/*
 * Decodes a local image file, scaled to a given width and height, on a background thread, then
 * shows it in an ImageView and caches it by path in CtImageCache.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.util.ImageUtils;

public class CtLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private String path;
    private Context context;
    private ImageView photoView;
    private int width, height;

    public CtLoadLocalBigImgTask(Context context, String path, ImageView photoView, int width, int height) {
        this.context = context;
        this.path = path;
        this.photoView = photoView;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An image with a non-zero degree keeps the view hidden until the decoded bitmap is set.
        // An image with degree 0 shows the view at once.
        int degree = ImageUtils.readPictureDegree(path);
        if (degree != 0) {
            photoView.setVisibility(View.INVISIBLE);
        } else {
            photoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The view is always made visible here. A null bitmap is not cached but is still set,
        // which clears the previous image.
        photoView.setVisibility(View.VISIBLE);
        if (null != bitmap) {
            //将图片存入缓存
            CtImageCache.getInstance().put(path, bitmap);
        }
        photoView.setImageBitmap(bitmap);
    }
}
