package com.nd.android.sdp.common.photopicker.source;

import android.net.Uri;

import com.nd.android.sdp.common.photopicker.entity.Photo;

import java.util.List;

/**
 * Which media of the system gallery (MediaStore) the picker lists.
 */
public abstract class PhotoSource {
    private final boolean showCamera;

    protected PhotoSource(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public abstract Uri getContentUri();

    /** null for every row of the content uri */
    public abstract String getSelection();

    /** the type of the "all" folder that opens first */
    public abstract int getAllDirType();

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * The items a source keeps selected in a folder of the given type: none for the gallery
     * sources (the selection is the picker's).
     */
    public List<Photo> getDirItems(int dirType) {
        return null;
    }
}
