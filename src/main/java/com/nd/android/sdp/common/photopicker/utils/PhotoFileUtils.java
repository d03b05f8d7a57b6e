package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class PhotoFileUtils {
    private PhotoFileUtils() {
    }

    /**
     * A new file for a cropped image, in the app's cache; null when the folder can't be made.
     */
    public static Uri createCropOutputUri(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "crop");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
