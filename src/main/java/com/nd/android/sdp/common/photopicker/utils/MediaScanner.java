package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Adds a new file to the system gallery.
 */
public final class MediaScanner {
    private MediaScanner() {
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
