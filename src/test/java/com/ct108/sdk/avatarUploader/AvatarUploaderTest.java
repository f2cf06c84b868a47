/*
 * Robolectric tests run AvatarUploader.startUpload end to end. The host starts the photo dialog,
 * the test clicks its gallery button, and it answers the resulting ACTION_PICK with a generated
 * PNG. The uploader then crops the picture, uploads it and reports through the Callback. The
 * success test checks the callback URL, the width of the cropped AvatarUploader.finalFile, the
 * portrait the portrait API returns for the user, and that the image URL serves exactly
 * finalFile's bytes. The failure test uploads with user 0 and expects the failure message.
 */
package com.ct108.sdk.avatarUploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ct108.sdk.avatarUploader.ui.SelectPhotoDialogActivity;
import com.uc108.mobile.runtime.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Await;
import standin.FriendRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarUploaderTest {

    /**
     * On success only url is set and on failure only failure is set, so uploadFromGallery waits
     * until one of them is non-null.
     */
    static class Result implements AvatarUploader.Callback {
        volatile String url;
        volatile String failure;

        @Override
        public void onSuccess(String url, String localPath) {
            this.url = url;
        }

        @Override
        public void onFailure(String msg, String error) {
            failure = msg;
        }
    }

    private Activity host;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The host starts the upload; the user picks the file from the gallery. */
    private Result uploadFromGallery(int userId, File picture) throws Exception {
        Result result = new Result();
        // The token is "t" plus the user id, so user 7001 gets "t7001", the same value portraitOf
        // sends in its Authorization header.
        AvatarUploader.startUpload(host, "1880001", userId, "t" + userId, true, result);
        // startUpload starts SelectPhotoDialogActivity from the host; its intent is taken so that
        // the dialog can be built with it.
        Intent select = shadowOf(host).getNextStartedActivity();
        SelectPhotoDialogActivity dialog = Robolectric.buildActivity(SelectPhotoDialogActivity.class, select).setup().get();
        dialog.findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning the file's URI as the pick result is what moves the uploader on to cropping
        // and uploading.
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Await.until(() -> result.url != null || result.failure != null);
        return result;
    }

    private static JSONObject portraitOf(int userId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://portraitapi.staging.example:1505/portrait/getportrait").openConnection();
        // For user 7001 the header value is "CtUserAuth
        // UserID=7001&AppID=1880001&AccessToken=t7001".
        connection.setRequestProperty("Authorization", "CtUserAuth UserID=" + userId + "&AppID=1880001&AccessToken=t" + userId);
        try (InputStream in = connection.getInputStream()) {
            // Only the Data object of the reply is returned; callers then read UserPortraitInfo
            // from it.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Data");
        }
    }

    private File picture() throws Exception {
        File picture = new File(host.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The source picture is 300 by 200; the test expects the cropped finalFile to be 200
            // wide.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    @Test
    public void galleryPhotoIsCroppedUploadedAndBoundAsPortrait() throws Exception {
        // User 7001 is made known to the friend routes before the upload binds a portrait to that
        // user.
        FriendRoutes.addUser(7001, "Bea", 1, null);
        Result result = uploadFromGallery(7001, picture());
        assertNull(result.failure);
        assertTrue(result.url, result.url.matches("http://img-debug\\.example/Portrait/.+\\.jpg"));
        assertEquals(200, android.graphics.BitmapFactory.decodeFile(AvatarUploader.finalFile.getPath()).getWidth());
        assertEquals(result.url, portraitOf(7001).getJSONObject("UserPortraitInfo").getString("PortraitUrl"));
        try (InputStream served = new URL(result.url).openStream()) {
            // Byte-for-byte equality shows that the served image is exactly the cropped finalFile.
            assertArrayEquals(Files.readAllBytes(AvatarUploader.finalFile.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void uploadTheCloudRefusesReachesOnFailure() throws Exception {
        // no user logged in: the file cloud takes no file
        Result result = uploadFromGallery(0, picture());
        // With user 0 the upload ends in onFailure, and this literal is the msg argument it
        // passes.
        assertEquals("上传失败", result.failure);
    }
}
