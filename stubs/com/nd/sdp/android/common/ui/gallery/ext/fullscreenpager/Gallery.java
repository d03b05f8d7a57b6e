// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.List;

/** Builds and shows a gallery over an activity's content. */
public class Gallery {
    private final Activity activity;
    private Loader loader;
    private List<GalleryData> data;
    private int position;
    private boolean immersive = true;

    private Gallery(Activity activity) {
        this.activity = activity;
    }

    public static Gallery with(Activity activity) {
        return new Gallery(activity);
    }

    public Gallery loader(Loader loader) {
        this.loader = loader;
        return this;
    }

    public Gallery data(List<GalleryData> data) {
        this.data = data;
        return this;
    }

    public Gallery position(int position) {
        this.position = position;
        return this;
    }

    /** true hides the status bar while the gallery shows. */
    public Gallery immersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    /** The list the gallery opens from (for its transition, which this stand-in doesn't play). */
    public Gallery tracker(RecyclerView list, SimpleTracker tracker) {
        return this;
    }

    public GalleryPager start() {
        GalleryPager pager = new GalleryPager(activity);
        pager.getViewPager().setAdapter(new RecyclePagerAdapter(loader != null ? loader : Loader.with(activity), data));
        pager.getViewPager().setCurrentItem(position, false);
        if (immersive) {
            pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return pager;
    }
}
