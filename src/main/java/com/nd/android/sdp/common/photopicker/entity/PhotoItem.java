package com.nd.android.sdp.common.photopicker.entity;

/**
 * A selected photo with its number in the sorting screen (1-based).
 */
public class PhotoItem {
    public Photo photo;
    public int position;

    public PhotoItem(Photo photo, int position) {
        this.photo = photo;
        this.position = position;
    }
}
