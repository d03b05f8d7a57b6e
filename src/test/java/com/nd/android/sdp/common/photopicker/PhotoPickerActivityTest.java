/*
 * Opens the picker through startWithConfig with a limit of two and video off, over three images.
 * It taps photos 2, 0 and 1: the third tap must be refused with a toast and its box left
 * unchecked. Done must return files[2] and files[0], in tap order.
 */
package com.nd.android.sdp.common.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PhotoPickerActivity.getStoragePermissions());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void picksGalleryImagesUpToTheLimitAndReturnsThem() throws Exception {
        List<File> files = FakeGallery.install(RuntimeEnvironment.getApplication(), 40, 30, 30, 40, 20, 20);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The picker is built from the intent startWithConfig started, so the config extra reaches
        // it.
        PhotoPickerActivity.startWithConfig(host, 7, new PickerConfig.Builder().maxCount(2).video(false).build());
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_photos);

        // The third tap, photo 1, would exceed maxCount(2).
        FakeGallery.select(grid, 2, 0, 1);

        assertEquals("You can choose at most 2 items", ShadowToast.getTextOfLatestToast());
        // Photo 1 sits at adapter position 1 + 1 = 2.
        assertFalse(((CheckBox) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.picker_cb_select)).isChecked());
        picker.findViewById(R.id.picker_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoPickerResult result = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        assertEquals(Arrays.asList(files.get(2).getPath(), files.get(0).getPath()), result.getPaths());
    }
}
