/*
 * Starts an avatar upload. It picks new file paths in an avatar folder, opens the photo selection
 * screen and registers an AvatarBroadcastReceiver for local broadcasts with ACTION_CROP_PHOTO. The
 * receiver and both file paths are static, so only one upload flow is active at a time, and a new
 * startUpload replaces the previous receiver. The receiver removes itself through
 * unregisterReceiver when its broadcast arrives.
 */
package com.ct108.sdk.avatarUploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.ct108.sdk.avatarUploader.ui.SelectPhotoDialogActivity;

import java.io.File;

public class AvatarUploader {

    /**
     * This is the local broadcast action that must carry the cropped image path to the receiver.
     */
    public static final String ACTION_CROP_PHOTO = "action_crop_photo";
    /**
     * These are reset on every startUpload; they are public static so other classes can read them.
     */
    public static File finalFile;
    public static File tempFile;

    private static final String TAG = AvatarUploader.class.getSimpleName();

    private static BroadcastReceiver receiver = null;

    public static void startUpload(Context context, String appId, int userId, String userToken, boolean debug, Callback callback) {
        initFile(context);

        Intent i = new Intent(context, SelectPhotoDialogActivity.class);
        context.startActivity(i);

        // Removing any earlier receiver means an unfinished flow's callback will never fire once a
        // new upload starts.
        unregisterReceiver(context);

        IntentFilter filter = new IntentFilter(ACTION_CROP_PHOTO);
        // The receiver is registered after the activity starts, which works because the broadcast
        // only comes after the user picks and crops a photo.
        receiver = new AvatarBroadcastReceiver(context, appId, userId, userToken, debug, callback);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Without a debug flag, uploads always use the release addresses.
     */
    public static void startUpload(Context context, String appId, int userId, String userToken, Callback callback) {
        startUpload(context, appId, userId, userToken, false, callback);
    }

    /**
     * This is safe to call when nothing is registered; the context is used only to reach
     * LocalBroadcastManager.
     */
    public static void unregisterReceiver(Context context){
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private static void initFile(Context context) {
        String SDCARD_DIR;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "avatar";
        } else {
            SDCARD_DIR = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "avatar";
        }
        // The result of mkdirs is ignored, since it is false both when the folder already exists
        // and when creation fails.
        new File(SDCARD_DIR).mkdirs();
        // The time is read separately for each name, so the two numbers may differ by a
        // millisecond.
        finalFile = new File(SDCARD_DIR + File.separator + "avatar_" + System.currentTimeMillis() + ".jpg");
        tempFile = new File(SDCARD_DIR + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 上传结果处理接口，上传结果返回后回调
     */
    public interface Callback {
        /**
         * url is the public image address built from the cloud file key, and localPath is the path
         * from the broadcast.
         */
        void onSuccess(String url, String localPath);
        /**
         * msg is user-facing text; error holds the cloud SDK's error for upload failures and null
         * when the bind step fails.
         */
        void onFailure(String msg, String error);
    }
}
