// Part of the stand-in for the full-screen gallery library (com.nd.sdp.android.common.ui.gallery,
// not served): a pager of images and videos laid over the activity, with the caller's own views
// on top; no opening/closing transition.
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.ArrayList;
import java.util.List;

/** The gallery's pages, made by the loader; new data makes every page again. */
public class RecyclePagerAdapter extends PagerAdapter {
    private final Loader loader;
    private final List<GalleryData> datas = new ArrayList<>();

    public RecyclePagerAdapter(Loader loader, List<GalleryData> datas) {
        this.loader = loader;
        setDatas(datas);
    }

    public void setDatas(List<GalleryData> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public GalleryData getData(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = loader.createView(container, datas.get(position));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
