/*
 * A dialog-styled activity with camera, gallery and cancel buttons: the camera writes its photo to
 * the uploader's temp file, the gallery returns a content Uri, and either photo is cropped into
 * the uploader's final file. Only a successful crop sends the broadcast and closes the activity.
 */
package com.ct108.sdk.avatarUploader.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ct108.sdk.avatarUploader.AvatarUploader;
import com.ct108.sdk.avatarUploader.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for the new avatar: a photo from the camera or the gallery, cropped square into the
 * uploader's final file, which is then handed to the uploader by a local broadcast.
 */
public class SelectPhotoDialogActivity extends Activity implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /** The side of the cropped avatar, in pixels. */
    private static final int AVATAR_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are found by name at run time, not through generated resource
        // constants.
        setContentView(Utils.getIdByName(this, "layout", "au_select_photo_dialog_activity"));
        findViewById(Utils.getIdByName(this, "id", "btn_camera")).setOnClickListener(this);
        findViewById(Utils.getIdByName(this, "id", "btn_photo")).setOnClickListener(this);
        findViewById(Utils.getIdByName(this, "id", "btn_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdByName(this, "id", "btn_camera")) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full photo into the temp file, which onActivityResult reads
            // back.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AvatarUploader.tempFile));
            startActivityForResult(camera, REQUEST_CAMERA);
        } else if (v.getId() == Utils.getIdByName(this, "id", "btn_photo")) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY);
        } else {
            // Any other button, cancel included, closes the dialog without a result.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the dialog open for another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera's photo is read from the temp file it was told to write; the gallery's comes
        // as the returned intent's data.
        Uri photo = requestCode == REQUEST_CAMERA ? Uri.fromFile(AvatarUploader.tempFile) : data.getData();
        try {
            crop(photo);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed crop sends nothing and keeps the dialog open.
            return;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AvatarUploader.ACTION_CROP_PHOTO)
                .putExtra("finalFile", AvatarUploader.finalFile.getPath()));
        finish();
    }

    /** The middle square of the photo, scaled to the avatar's size, as a JPEG in the final file. */
    private void crop(Uri photo) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(photo)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + photo);
        }
        // The middle square: a 400x300 photo gives side 300 and offsets 50 and 0, and is then
        // scaled to 200x200.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap avatar = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        try (FileOutputStream out = new FileOutputStream(AvatarUploader.finalFile)) {
            // JPEG at quality 90 overwrites whatever the final file held.
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
