/*
 * Holds a Universal Image Loader DisplayImageOptions unchanged and hands the same instance back.
 */
package com.uc108.ctimageloader.model;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CtDisplayImageOptions {
    private final DisplayImageOptions displayImageOptions;

    public CtDisplayImageOptions(DisplayImageOptions displayImageOptions) {
        this.displayImageOptions = displayImageOptions;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return displayImageOptions;
    }
}
