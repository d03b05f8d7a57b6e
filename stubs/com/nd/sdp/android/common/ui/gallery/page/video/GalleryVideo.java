// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/** A video page. */
public abstract class GalleryVideo extends GalleryData {
    public final Uri originVideoUri;
    public final Uri coverUri;

    protected GalleryVideo(Uri originVideoUri, Uri coverUri) {
        this.originVideoUri = originVideoUri;
        this.coverUri = coverUri;
    }
}
