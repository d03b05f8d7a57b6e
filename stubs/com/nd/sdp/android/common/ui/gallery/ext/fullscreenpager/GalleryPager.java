// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/** The shown gallery: its pager, and above it the container of the caller's views. */
public class GalleryPager extends FrameLayout {
    private final ViewPager viewPager;
    private final FrameLayout extViewContainer;

    GalleryPager(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        extViewContainer = new FrameLayout(context);
        addView(extViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public View getExtViewContainer() {
        return extViewContainer;
    }

    /** Lays a layout of the caller over the pages. */
    public View addExtView(int layoutRes) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, extViewContainer, true);
    }

    /** Closes the gallery. */
    public void exit() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
