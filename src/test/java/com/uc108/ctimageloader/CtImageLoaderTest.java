package com.uc108.ctimageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.uc108.ctimageloader.data.ImageData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;

@RunWith(RobolectricTestRunner.class)
public class CtImageLoaderTest {

    @Test
    public void loadedPortraitIsShownAndRecordedForTheUserAndSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CtImageLoader.getInstance().init(app);
        // The loader asks for url + "@!" + size, the image service's sized form of the url.
        File dir = new File(app.getCacheDir(), "portraits");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The name is the url's last segment plus "@!100", so the url built below, with size
        // "100", resolves to this file.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "4001.png@!100"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "file://" + dir.getPath() + "/4001.png";
        // Nothing is recorded before the first load, so any record seen later comes from this
        // load.
        assertNull(CtImageLoader.getInstance().getLocalImageData("4001", "100"));

        ImageView view = new ImageView(app);
        CtImageLoader.getInstance().loadImage("4001", url, "100", view);
        // Waits for both conditions, since the drawable and the record may be set at different
        // times.
        Await.until(() -> view.getDrawable() != null && CtImageLoader.getInstance().getLocalImageData("4001", "100") != null);
        ImageData data = CtImageLoader.getInstance().getLocalImageData("4001", "100");
        assertEquals(url, data.url);
        // The record points at a local copy that exists on disk, not only at the source url.
        assertTrue(new File(data.localPath).exists());

        ImageView again = new ImageView(app);
        // A second load for the same user and size must still show the image.
        CtImageLoader.getInstance().loadImage("4001", url, "100", again);
        Await.until(() -> again.getDrawable() != null);
        assertNotNull(CtImageLoader.getInstance().getLocalImageData("4001", "100"));
        // Records are kept per user and size, so size "200" has none.
        assertNull(CtImageLoader.getInstance().getLocalImageData("4001", "200"));

        // Deleting by user id alone also removes the size-100 record.
        CtImageLoader.getInstance().deleteImageData("4001");
        assertNull(CtImageLoader.getInstance().getLocalImageData("4001", "100"));
    }
}
