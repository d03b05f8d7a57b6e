/*
 * Writes a 40 by 30 PNG to the app's cache directory. It then opens ImagePreviewActivity with the
 * file's path through the intent recorded by startThisActivity and waits until the image view has
 * a drawable. Finally it checks that the view is shown and taller than half the window's decor
 * view, so a small picture must be scaled up to pass.
 */
package com.nd.smartcan.live.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.LiveSession;
import com.obviren.university.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A picture of the application form (as the upload bar opens it) is shown full size. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void showsThePicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "form.png");
        // try-with-resources closes the stream, so the file is complete before the activity reads
        // it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImagePreviewActivity.startThisActivity(RuntimeEnvironment.getApplication(), picture.getAbsolutePath());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        ImageView image = preview.findViewById(R.id.image);
        // The drawable may be set after setup returns, so the main looper is run until it appears.
        LiveSession.waitUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        // the picture has the screen below the toolbar, not a strip of it
        Screens.assertShown(image);
        // For example, with a decor view 800 px tall the image view must be over 400 px; a view
        // sized to the 30 px picture would fail.
        assertTrue(image.getHeight() > preview.getWindow().getDecorView().getHeight() / 2);
    }
}
