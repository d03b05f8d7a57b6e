/*
 * Pages of the play page's tab panels, served by position from a list the page supplies; the page
 * sets the tab labels itself, so no titles are given here.
 */
package com.nd.smartcan.live.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nd.smartcan.live.chatroom.core.base.BaseFragment;

import java.util.List;

/**
 * The play page's tab panels (segments, anchor, recommendations); their tabs are set by the page.
 */
public class ModelFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseFragment> fragments;

    public ModelFragmentAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        // Only the shown panel reaches resumed; the other panels stay at started.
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
