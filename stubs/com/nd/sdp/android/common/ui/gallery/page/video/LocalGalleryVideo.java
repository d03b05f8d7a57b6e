// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.net.Uri;

/** A video file of the device. */
public class LocalGalleryVideo extends GalleryVideo {
    protected LocalGalleryVideo(Uri uri) {
        super(uri, uri);
    }

    public static LocalGalleryVideo newLocalVideo(Uri uri) {
        return new LocalGalleryVideo(uri);
    }
}
