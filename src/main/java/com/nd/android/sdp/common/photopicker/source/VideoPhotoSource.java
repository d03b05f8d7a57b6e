/*
 * Lists images and videos together by querying the external MediaStore files table, which holds
 * files of every kind.
 */
package com.nd.android.sdp.common.photopicker.source;

import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

/**
 * The gallery's images and videos.
 */
public class VideoPhotoSource extends PhotoSource {

    public VideoPhotoSource(boolean showCamera) {
        super(showCamera);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public String getSelection() {
        // Builds a clause of the form media_type IN (image code, video code), so the query keeps
        // those two types and leaves out other files such as audio.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
    }

    @Override
    public int getAllDirType() {
        return PhotoDirectory.TYPE_ALL;
    }
}
