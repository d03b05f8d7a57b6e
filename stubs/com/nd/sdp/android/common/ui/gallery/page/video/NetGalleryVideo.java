// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.net.Uri;

/** A video at a web address, with its cover. */
public class NetGalleryVideo extends GalleryVideo {
    protected NetGalleryVideo(Uri uri, Uri coverUri) {
        super(uri, coverUri);
    }

    public static NetGalleryVideo newVideo(Uri uri, Uri coverUri) {
        return new NetGalleryVideo(uri, coverUri);
    }
}
