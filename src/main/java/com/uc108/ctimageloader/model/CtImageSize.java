/*
 * Builds a Universal Image Loader ImageSize once, at construction, and returns that instance.
 */
package com.uc108.ctimageloader.model;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class CtImageSize {
    private final ImageSize imageSize;

    public CtImageSize(int width, int height) {
        imageSize = new ImageSize(width, height);
    }

    public ImageSize getImageSize() {
        return imageSize;
    }
}
