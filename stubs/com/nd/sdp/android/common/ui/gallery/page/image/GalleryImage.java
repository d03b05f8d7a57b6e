// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/** An image page: the image, and the smaller one shown while it loads. */
public class GalleryImage extends GalleryData {
    public final Uri uri;
    public final Uri previewUri;

    protected GalleryImage(Uri uri, Uri previewUri) {
        this.uri = uri;
        this.previewUri = previewUri;
    }

    public static GalleryImage newImage(Uri uri, Uri previewUri) {
        return new GalleryImage(uri, previewUri);
    }
}
