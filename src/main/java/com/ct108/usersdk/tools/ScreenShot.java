/*
 * Draws the dialog window's decor view into a new ARGB bitmap and inserts it into MediaStore
 * images, using the title as both title and description.
 */
package com.ct108.usersdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * Saves what a dialog shows into the gallery.
 */
public class ScreenShot {

	public static void doScreenShotAndSave(Activity activity, Dialog dialog, String title) {
		View view = dialog.getWindow().getDecorView();
		// Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero size from a
		// view that has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
	}
}
