package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the emotion library.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Where downloaded emotion packages are kept.
     */
    public static File getSdcardEmotionDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "emotions");
        dir.mkdirs();
        return dir;
    }
}
