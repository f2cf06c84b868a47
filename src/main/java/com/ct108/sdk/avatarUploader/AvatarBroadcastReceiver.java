/*
 * Handles the second half of an avatar upload. A local broadcast brings the path of the cropped
 * image, the receiver unregisters itself, shows a modal progress dialog and uploads the file to
 * cloud storage under "Portrait/". When the upload succeeds, a background task posts the file key
 * to the portrait bind endpoint, and the result goes to the caller's callback through a Handler
 * made on the thread that ran onReceive. The debug flag chooses debug or release addresses for
 * both the bind call and the public image URL. Every path is meant to end with the dialog
 * dismissed and one callback call.
 */
package com.ct108.sdk.avatarUploader;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ct108.ctfile.CTCloudFds;
import com.ct108.ctfile.CTCloudFdsFactory;
import com.ct108.ctfile.CTUploadProcess;
import com.ct108.sdk.avatarUploader.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AvatarBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "AvatarUploader";
    private static final String DEBUG_AVATAR_URL = "http://img-debug.example/";
    private static final String RELEASE_AVATAR_URL = "http://img.example/";
    private static final String RELEASE_AVATAR_BIND_URL = "https://portraitapi.release.example/portrait/updateportrait";
    private static final String DEBUG_AVATAR_BIND_URL = "http://portraitapi.debug.example:1505/portrait/updateportrait";

    /**
     * These are captured from startUpload. This context, not the one passed to onReceive, is used
     * for the dialog and for string lookups.
     */
    Context context;
    String appId;
    int userId;
    String userToken;
    boolean debug;
    AvatarUploader.Callback callback;

    public AvatarBroadcastReceiver(Context context, String appId, int userId, String userToken, boolean debug, AvatarUploader.Callback callback) {
        super();
        this.context = context;
        this.appId = appId;
        this.userId = userId;
        this.userToken = userToken;
        this.debug = debug;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first makes the receiver single-use, so a repeated broadcast cannot start
        // a second upload.
        AvatarUploader.unregisterReceiver(this.context);
        // The sender must put the local path in the "finalFile" extra; if the extra is missing,
        // null is passed on.
        uploadImg(intent.getStringExtra("finalFile"));
    }

    private void uploadImg(String finalFile) {
        Log.i(TAG, "onBeginToUpload:" + finalFile);
        // The Handler is bound to the thread running onReceive, so every callback is posted back
        // to that thread rather than run on the upload or AsyncTask threads.
        final Handler handler = new Handler();
        final String imgLocalPath = finalFile;
        // The dialog cannot be cancelled by the user, so each outcome below must dismiss it.
        final Dialog progressDialog = showProgressDialog(context);
        CTCloudFds cloud = CTCloudFdsFactory.getCTCloudFdsInstance();
        cloud.setAppId(appId);
        cloud.setUserId(userId);
        cloud.setUserToken(userToken);
        cloud.setIsDebug(debug);
        cloud.asyncUpload(imgLocalPath, "Portrait/", new CTUploadProcess() {
            // Progress updates are ignored; the dialog stays a plain spinner.
            @Override
            public void onUploading(String filekey, int uploadedSize, int totalSize) {
            }
            @Override
            public void onSuccessed(final String fileKey) {
                Log.i(TAG, "onSuccess: fileKey:"+fileKey);
                // The bind request runs on an AsyncTask thread because the HTTP call blocks.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... argVoid) {
                        try {
                            AndroidHttpClient httpClient = AndroidHttpClient.newInstance("");
                            List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                            params.add(new BasicNameValuePair("PortraitKey", fileKey));
                            params.add(new BasicNameValuePair("FromAppID", appId));
                            HttpPost postMethod;
                            String url;
                            if (debug){
                                url = DEBUG_AVATAR_BIND_URL;
                            }else{
                                url = RELEASE_AVATAR_BIND_URL;
                            }
                            postMethod = new HttpPost(url);
                            // For example, user 42, app "A" and token "T" give "CtUserAuth
                            // UserID=42&AppID=A&AccessToken=T".
                            postMethod.addHeader("Authorization", "CtUserAuth UserID=" + userId + "&AppID=" + appId + "&AccessToken=" + userToken);
                            // The body is form-encoded in UTF-8 with the cloud file key as
                            // PortraitKey and the app id as FromAppID.
                            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                            HttpResponse response = httpClient.execute(postMethod);
                            // A status other than 200 skips the JSON handling and falls through to
                            // the generic failure post below.
                            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                JSONObject resultJson = new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
                                Log.i(TAG, "onResponse: resultJson:"+ resultJson);
                                progressDialog.dismiss();
                                // A response with no StatusCode defaults to -1 and so takes the
                                // failure branch.
                                int statusCode = resultJson.optInt("StatusCode", -1);
                                if (statusCode == 0) {
                                    String imgUrl;
                                    if (debug){
                                        // The public URL is the base address for the current mode
                                        // with the cloud file key appended.
                                        imgUrl = DEBUG_AVATAR_URL + fileKey;
                                    }else{
                                        imgUrl = RELEASE_AVATAR_URL + fileKey;
                                    }
                                    if (callback != null) {
                                        final String url2 = imgUrl;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(url2,imgLocalPath);
                                            }
                                        });
                                        // Returning here stops the generic failure post below from
                                        // also firing after a success.
                                        return null;
                                    }
                                } else {
                                    // The server's Message is shown when it is non-empty;
                                    // otherwise the localized "uploadFailure" string, found by
                                    // name, is used.
                                    String Message = resultJson.optString("Message");
                                    String msgUploadFailure = context.getResources().getString(Utils.getIdByName(context, "string", "uploadFailure"));
                                    String msg = TextUtils.isEmpty(Message) ? msgUploadFailure : Message;
                                    if (callback != null) {
                                        final String msg2 = msg;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onFailure(msg2,null);
                                            }
                                        });
                                        return null;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This is reached on a non-200 status, on any exception (including bad
                        // JSON), or when no callback is set.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                String msgUploadFailure = context.getResources().getString(Utils.getIdByName(context, "string", "uploadFailure"));
                                if (callback != null) {
                                    callback.onFailure(msgUploadFailure,null);
                                }
                            }
                        });
                        return null;
                    }
                };
                task.execute();
            }
            @Override
            public void onFailed(final String fileKey, final String error) {
                Log.i(TAG, "onFailure: fileKey:"+fileKey+" error:"+error);
                // This runs on the upload SDK's callback thread and closes the dialog directly
                // before the callback is posted.
                progressDialog.dismiss();
                final String msg = context.getResources().getString(Utils.getIdByName(context, "string", "uploadFailure"));
                if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(msg, error);
                    }
                });
                }
            }
        });
    }

    /**
     * Writes a bitmap into the app's avatar folder, on external storage when it is mounted and
     * otherwise under the data directory. The file is named by the current time, and the path is
     * returned whether or not the write worked.
     */
    private static String saveImg(Context context, Bitmap bitmap) {
        String SDCARD_DIR;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "avatar/";
        } else {
            SDCARD_DIR = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "avatar/";
        }
        // mkdirs also returns false when the folder already exists. In that case a folder named by
        // the time is made and renamed onto the avatar path.
        if (!new File(SDCARD_DIR).mkdirs()) {
            File f = new File(SDCARD_DIR + System.currentTimeMillis());
            f.mkdirs();
            f.renameTo(new File(SDCARD_DIR));
        }

        String resultFilePath = SDCARD_DIR + File.separator + "avatar_" + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            File file = new File(resultFilePath);
            file.createNewFile();
            fos = new FileOutputStream(resultFilePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.close();
            fos = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is set to null after a normal close, so this closes it only when an
            // exception came before that close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultFilePath;
    }

    private static Dialog showProgressDialog(Context context) {
        // The style and layout are found by name at run time, so the host app must ship resources
        // called "CustomDialog" and "au_progress_dialog".
        Dialog progressDialog = new Dialog(context, Utils.getIdByName(context, "style", "CustomDialog"));
        // A transparent window background lets the layout draw its own dialog background.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(Utils.getIdByName(context, "layout", "au_progress_dialog"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
