/*
 * Tests the refused path of PermissionRequester without a real dialog: Robolectric records the
 * permission request, and the test answers that request itself with a denial. Setting
 * shouldShowRequestPermissionRationale to true makes the denial an ordinary refusal rather than a
 * permanent one. The result reaches the callback only after the main looper is idled.
 */
package com.zd.university.library.rx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A permission that the user refuses once, without "don't ask again", is reported to the caller as refused. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    @Test
    public void aPermissionRefusedOnceIsReported() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        List<Integer> results = new ArrayList<>();
        PermissionRequester requester = new PermissionRequester(activity, new RxPermissions(activity));
        requester.setRxPermissionsCallBack(new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(int result) {
                results.add(result);
            }
        });
        requester.requestPermissions(new String[]{Manifest.permission.CAMERA});
        // The request code and the permission list are read back from the recorded request. This
        // way the reply matches exactly what RxPermissions asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The single -1 shows that the refusal was reported exactly once, with the code the
        // requester uses for it.
        assertEquals(Collections.singletonList(-1), results);
    }
}
