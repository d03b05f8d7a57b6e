// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.pagerloader;

import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/** Makes the view of one kind of page. */
public interface PageLoader<T extends GalleryData> {
    View createView(ViewGroup container, T data);
}
