/*
 * A process-wide bitmap cache keyed by string, bounded at one eighth of the VM's maximum heap,
 * measured in bytes.
 */
package com.ct108.tcysdk.tools;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class CtImageCache {

    private static CtImageCache imageCache = null;
    private LruCache<String, Bitmap> cache = null;

    private CtImageCache() {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Reports size in bytes to match the byte budget. For example, a bitmap 100 rows
                // high with 400 bytes per row counts as 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public synchronized static CtImageCache getInstance() {
        if (imageCache == null) {
            imageCache = new CtImageCache();
        }

        return imageCache;
    }

    public Bitmap put(String key, Bitmap value) {
        // Returns the bitmap previously stored under the key, or null.
        return cache.put(key, value);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
