/*
 * Lists every row of the external MediaStore images table, with no selection filter. It opens on
 * the TYPE_ALL folder and shows the camera cell when the constructor's flag is true.
 */
package com.nd.android.sdp.common.photopicker.source;

import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

/**
 * The gallery's images.
 */
public class ImagePhotoSource extends PhotoSource {

    public ImagePhotoSource(boolean showCamera) {
        super(showCamera);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getSelection() {
        return null;
    }

    @Override
    public int getAllDirType() {
        return PhotoDirectory.TYPE_ALL;
    }
}
