/*
 * Builds an explicit Intent for PhotoPickerActivity whose setters each write one extra under the
 * activity's key. Calling a setter again overwrites its earlier value, and extras never set are
 * simply absent from the intent.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;

/**
 * Opens PhotoPickerActivity with the older separate extras.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setMaxCount(int maxCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setOriginal(boolean original) {
        putExtra(PhotoPickerActivity.KEY_IS_ORIGINAL, original);
    }

    public void setShowVideo(boolean showVideo) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_VIDEO, showVideo);
    }
}
