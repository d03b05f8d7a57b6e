/*
 * Opens the picker with video off over two images, selects both, then opens the sort screen and
 * moves item 1 to position 0. The sort result is fed back to the picker, whose done result must
 * list files[1] before files[0]. Activities are chained by hand through Robolectric shadows, as in
 * the other picker tests.
 */
package com.nd.android.sdp.common.photopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.skin.loader.SkinManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DragImageActivityTest {

    @Before
    public void setUp() {
        // The picker's caller, the live module, readies the skins in SmartLiveClient.initSdk.
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // Storage permissions let the picker query the gallery, and the immediate IO scheduler
        // makes that query finish on the test thread.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PhotoPickerActivity.getStoragePermissions());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void draggedOrderIsTheOrderThePickerReturns() throws Exception {
        List<File> files = FakeGallery.install(RuntimeEnvironment.getApplication(), 40, 30, 30, 40);
        // The picker is started directly with only a config extra, not through a start helper.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra(PhotoPickerActivity.EXTRA_KEY_CONFIG, new PickerConfig.Builder().video(false).build());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        // Tapping 0 then 1 makes the selection files[0], files[1] before the drag.
        FakeGallery.select((RecyclerView) picker.findViewById(R.id.rv_photos), 0, 1);

        picker.findViewById(R.id.sort_image).performClick();
        ShadowActivity.IntentForResult sort = shadowOf(picker).getNextStartedActivityForResult();
        DragImageActivity drag = Robolectric.buildActivity(DragImageActivity.class, sort.intent).setup().get();
        // Moves the item at position 1 to position 0, as a drag would, so the order becomes
        // files[1], files[0].
        drag.itemTouchOnMove(1, 0);
        shadowOf(drag).clickMenuItem(R.id.done);
        // The picker learns the new order only from this result; it is delivered before done is
        // tapped.
        shadowOf(picker).receiveResult(sort.intent, shadowOf(drag).getResultCode(), shadowOf(drag).getResultIntent());
        picker.findViewById(R.id.picker_done).performClick();

        PhotoPickerResult result = shadowOf(picker).getResultIntent().getParcelableExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS_V2);
        assertEquals(Arrays.asList(files.get(1).getPath(), files.get(0).getPath()), result.getPaths());
    }
}
