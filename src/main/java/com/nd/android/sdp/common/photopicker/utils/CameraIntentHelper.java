/*
 * Builds a capture intent for the system camera that writes to a new file in the app's external
 * pictures folder. The file is shared through a FileProvider uri with write permission. The path
 * is kept so that finishCapture can have MediaScanner add the picture to the gallery. saveState
 * and restoreState carry the path through a Bundle if the activity is recreated while the camera
 * runs.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * The system camera's capture intent, writing into a new file of the app's pictures folder; the
 * file's path is kept over a recreation of the screen.
 */
public class CameraIntentHelper {
    private static final String KEY_CAPTURE_PATH = "picker_capture_path";
    private final Activity activity;
    private String capturePath;

    public CameraIntentHelper(Activity activity) {
        this.activity = activity;
    }

    public Intent createCaptureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app handles the action; this is thrown unchecked, unlike the IOException below.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            throw new IllegalStateException("no camera app");
        }
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; an existing folder
        // is used as it is, and a missing one is created.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            throw new IOException("no folder for the picture");
        }
        // Only the name is made here; the camera app writes the file itself.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        capturePath = file.getAbsolutePath();
        // through the app's file provider (PictureSelector's, which shares every app folder)
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".luckProvider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Call this after the camera returns; before any capture, or after a restore that found no
     * path, it does nothing.
     */
    public void finishCapture() {
        if (capturePath != null) {
            MediaScanner.scanFile(activity, capturePath);
        }
    }

    public String getCapturePath() {
        return capturePath;
    }

    public void saveState(Bundle bundle) {
        if (bundle != null && capturePath != null) {
            bundle.putString(KEY_CAPTURE_PATH, capturePath);
        }
    }

    public void restoreState(Bundle bundle) {
        if (bundle != null && bundle.containsKey(KEY_CAPTURE_PATH)) {
            capturePath = bundle.getString(KEY_CAPTURE_PATH);
        }
    }
}
