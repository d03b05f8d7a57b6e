/*
 * Pages of a tabbed list screen, held in a fixed list of fragments whose order sets the page
 * positions and whose names become the tab titles.
 */
package com.nd.smartcan.live.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nd.smartcan.live.chatroom.core.base.BaseFragment;

import java.util.List;

/**
 * The pages of a tabbed list screen; a page's title is its fragment's name.
 */
public class ListTabFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseFragment> fragments;

    public ListTabFragmentAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        // Only the visible page's fragment is resumed; the other pages go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is kept as given, so the list must not change unless the pager is
        // told.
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

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getFragmentName();
    }
}
