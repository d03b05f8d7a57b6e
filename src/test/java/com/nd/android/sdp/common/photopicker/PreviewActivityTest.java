/*
 * Wraps two gallery images as Photo items and opens PreviewActivity on the item at index 1. It
 * taps the original toggle, then done. The activity must finish with RESULT_OK and a result
 * listing only the shown image, files[1], with the original flag set.
 */
package com.nd.android.sdp.common.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void doneReturnsTheShownImageAndTheOriginalChoice() throws Exception {
        List<File> files = FakeGallery.install(RuntimeEnvironment.getApplication(), 40, 30, 30, 40);
        ArrayList<IPickerData> media = new ArrayList<>();
        for (File file : files) {
            // Both items are marked as images; their id is 0 and only the path identifies them.
            media.add(new Photo(0, file.getPath(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        Activity host = Robolectric.setupActivity(Activity.class);
        PreviewActivity.startPreview(host, media, 1, 3);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        // Sets the original choice that result.isOriginal() reports below.
        preview.findViewById(R.id.preview_bottom_original).performClick();
        preview.findViewById(R.id.picker_preview_done).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        PhotoPickerResult result = shadowOf(preview).getResultIntent().getParcelableExtra("SELECTED_PHOTOS_V2");
        // Only the shown item is returned, not both items passed in.
        assertEquals(Collections.singletonList(files.get(1).getPath()), result.getPaths());
        assertTrue(result.isOriginal());
    }
}
