/*
 * Drives the choose-and-crop flow one activity at a time. Each started intent is taken from
 * Robolectric's shadow and used to build the next activity, and each result is passed back with
 * receiveResult. The gallery holds one 60x30 image; after picking it and confirming the crop, the
 * caller must get RESULT_OK, the original path and a 30x30 cropped file.
 */
package com.nd.android.sdp.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.nd.android.sdp.common.photopicker.FakeGallery;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.hy.component.cropimage.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import androidx.recyclerview.widget.RecyclerView;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ChooseACropImageActivityTest {

    @Before
    public void setUp() {
        // Storage permissions are granted so the picker loads the gallery, and the immediate IO
        // scheduler runs that load on the test thread.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PhotoPickerActivity.getStoragePermissions());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        // Clears the scheduler hook so it does not reach other tests.
        RxJavaHooks.reset();
    }

    @Test
    public void chosenImageIsCroppedToTheAspectIntoAFile() throws Exception {
        List<File> files = FakeGallery.install(RuntimeEnvironment.getApplication(), 60, 30);
        Activity host = Robolectric.setupActivity(Activity.class);
        // With a 1:1 aspect the largest crop of a 60x30 image is 30x30, the size asserted at the
        // end.
        ChooseACropImageActivity.start(host, 5, 1, 1);
        // Built from the intent the host actually started, so the extras from start() arrive
        // unchanged.
        ChooseACropImageActivity choose = Robolectric.buildActivity(ChooseACropImageActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        // Index 0 is the newest photo, here the only one.
        FakeGallery.select((RecyclerView) picker.findViewById(R.id.rv_photos), 0);
        picker.findViewById(R.id.picker_done).performClick();
        shadowOf(choose).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent cropIntent = shadowOf(choose).getNextStartedActivityForResult().intent;
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(choose).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(files.get(0).getPath(), result.getStringExtra(ChooseACropImageActivity.IMAGE_ORIGINAL_PATH));
        // The crop path points to a real file, read back with ImageIO to check its pixel size.
        BufferedImage cropped = ImageIO.read(new File(result.getStringExtra(ChooseACropImageActivity.CROP_IMAGE_PATH)));
        assertEquals(30, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
    }
}
