/*
 * Lists every row of the external MediaStore video table, with no filter. It opens on the
 * TYPE_ALL_VIDEO folder and always passes false, so there is never a camera cell.
 */
package com.nd.android.sdp.common.photopicker.source;

import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

/**
 * The gallery's videos; no camera cell.
 */
public class OnlyVideoPhotoSource extends PhotoSource {

    public OnlyVideoPhotoSource() {
        super(false);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getSelection() {
        return null;
    }

    @Override
    public int getAllDirType() {
        return PhotoDirectory.TYPE_ALL_VIDEO;
    }
}
