/*
 * True only when external storage is mounted with read and write access.
 */
package com.uc108.mobile.library.mcagent;

import android.os.Environment;

public class DeviceUtils {

    public static boolean isSdCardSupported() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
