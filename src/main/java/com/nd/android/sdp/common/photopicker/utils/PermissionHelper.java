package com.nd.android.sdp.common.photopicker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * false when the camera can never be had: no activity, or the app doesn't declare the CAMERA
     * permission (asking for it would be refused at once).
     */
    public static boolean checkCameraPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
