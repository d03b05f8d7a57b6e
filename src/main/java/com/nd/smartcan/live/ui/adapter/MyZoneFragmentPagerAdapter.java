package com.nd.smartcan.live.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nd.smartcan.live.ui.fragment.base.BaseMyLiveFragment;

import java.util.List;

/**
 * The pages of My live zone (present and archived lives); their tabs are set by the activity.
 */
public class MyZoneFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseMyLiveFragment> fragments;

    public MyZoneFragmentPagerAdapter(FragmentManager fm, List<? extends BaseMyLiveFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
