/*
 * Reads and writes whole text files as UTF-8, either at a path or in the app's private files.
 * Reads return null on any IOException. Writes report through an optional WriteCallback: onSuccess
 * after the stream has closed, or onError with ERROR_WRITE and the exception message. The private
 * read and write helpers always close the stream they are given.
 */
package com.uc108.mobile.channelsdk.utils;

import android.content.Context;
import android.os.Environment;

import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The only error code these methods pass to WriteCallback.onError.
     */
    public static final int ERROR_WRITE = -1;

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readApplicationData(Context context, String name) {
        try {
            return read(context.openFileInput(name));
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String path, String content, WriteCallback callback) {
        try {
            File file = new File(path);
            // mkdirs's result is ignored; if the folders can't be made, the FileOutputStream's
            // IOException reports it through onError.
            file.getParentFile().mkdirs();
            write(new FileOutputStream(file), content, callback);
        } catch (IOException e) {
            onError(callback, e);
        }
    }

    public static void writeApplicationData(Context context, String name, String content, WriteCallback callback) {
        try {
            // MODE_PRIVATE replaces any existing content rather than appending to it.
            write(context.openFileOutput(name, Context.MODE_PRIVATE), content, callback);
        } catch (IOException e) {
            onError(callback, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after all of them have been read, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void write(OutputStream out, String content, WriteCallback callback) throws IOException {
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // Reached only if both write and close succeeded, so an exception from close goes to
        // onError instead of onSuccess.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void onError(WriteCallback callback, IOException e) {
        if (callback != null) {
            callback.onError(ERROR_WRITE, e.getMessage());
        }
    }
}
