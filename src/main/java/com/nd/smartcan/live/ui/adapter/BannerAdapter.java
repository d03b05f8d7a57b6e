/*
 * Pages a list of banner entries in a ViewPager. Each page inflates an image layout, has Glide
 * load the banner path into it with a placeholder, and is added to the container. The page view
 * itself is the key object, so destroyItem removes it and isViewFromObject matches by identity.
 */
package com.nd.smartcan.live.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.BannerEntity;

import java.util.List;

/**
 * 介绍：图片轮播适配器
 */
public class BannerAdapter extends PagerAdapter {

    @NonNull
    private final LayoutInflater mInflater;
    @NonNull
    private final List<BannerEntity> bannerEntities;

    public BannerAdapter(Context mContext, @NonNull List<BannerEntity> bannerEntities) {
        this.mInflater = LayoutInflater.from(mContext);
        this.bannerEntities = bannerEntities;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannerEntities.size();
    }

    public BannerEntity getItemData(int index) {
        return bannerEntities.get(index);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.live_layout_page_list_banner, container, false);
        // The pager asks only for positions in 0..getCount()-1, so get() stays in range while the
        // list is unchanged.
        final BannerEntity bannerEntity = bannerEntities.get(position);

        ImageView ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
        Glide.with(container.getContext()).load(bannerEntity.getBannerPath()).dontAnimate()
                .placeholder(R.drawable.ndl_live_video_window_background).into(ivBanner);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
