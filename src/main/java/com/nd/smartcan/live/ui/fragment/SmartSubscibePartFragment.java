/*
 * Hosts the subscription center in the same tab and pager layout, but builds its single page right
 * away instead of loading categories. onViewCreated finds the views, shows the content area, fills
 * the pager with one SmartFollowsListFragment and adds one matching tab. It then links pager and
 * tabs both ways, as the replay section does.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import common.ui.widget.tab.helper.TabLayoutHelper;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.adapter.ListTabFragmentAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.ReplayPartPresenter;

import java.util.ArrayList;

/****************************************************
 * ************************************************
 * 订阅中心
 * ************************************************
 ***************************************************/

public class SmartSubscibePartFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, View.OnClickListener {

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ListTabFragmentAdapter mListTabFragmentAdapter;
    private TabLayout tlCategory;
    private ViewPager vpContainer;
    private ReplayPartPresenter presenter;
    private Button btnReload;
    private View containerMain;

    public static SmartSubscibePartFragment newInstance() {
        return new SmartSubscibePartFragment();
    }

    /**
     * Shows either the content area or the reload button; this class calls it only with true, so
     * the content area is shown.
     */
    private void jusLoadResultLayout(boolean isSuccess) {
        if (isSuccess) {
            containerMain.setVisibility(View.VISIBLE);
            btnReload.setVisibility(View.GONE);
        } else {
            containerMain.setVisibility(View.GONE);
            btnReload.setVisibility(View.VISIBLE);
            btnReload.setOnClickListener(this);
        }
    }

    /**
     * 注册TabLayout监听
     */
    private void registerTabLayoutListener() {
        // Registers this fragment as the tab listener through TabLayoutHelper rather than on the
        // TabLayout itself.
        TabLayoutHelper.addOnTabSelectedListener(tlCategory, this);
    }


    @Override
    public void onClick(View v) {
        // Only the reload button's id is handled; any other view is ignored.
        if (v.getId() == R.id.btn_reload) {
            presenter.getLiveCategory(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_subscibe_part, null);
        return view;
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors a page change onto the tab strip, which then calls onTabSelected for the same
        // index.
        tlCategory.getTabAt(position).select();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || tab.getText() == null) {
            return;
        }
        // Tabs are matched by text, so the tab's label decides which page becomes current.
        for (int i = 0; i < tlCategory.getTabCount(); i++) {
            if (tlCategory.getTabAt(i).getText().equals(tab.getText())) {
                vpContainer.setCurrentItem(i, true);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpContainer = (ViewPager) view.findViewById(R.id.vp_container);
        tlCategory = (TabLayout) view.findViewById(R.id.tl_category);
        containerMain = view.findViewById(R.id.container_main);
        btnReload = (Button) view.findViewById(R.id.btn_reload);


        // Stops setup when the fragment is detached, which leaves the pager without an adapter.
        if (isDetached()) {
            return;
        }
        jusLoadResultLayout(true);

        // The list starts out created, so the else branch runs only if the field has been set to
        // null.
        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<BaseFragment>(1);
        }

        // The follows list is the only page, so its index 0 lines up with the single tab below.
        fragments.add(SmartFollowsListFragment.newInstance());

        if (tlCategory != null) {
            // Old tabs are cleared first, so a rebuilt view ends up with exactly one tab for its
            // one page.
            tlCategory.removeAllTabs();
            tlCategory.addTab(tlCategory.newTab().setText(R.string.live_list_attention));
        }

        // Adapter, page listener and tab listener are set in that order, after both the page list
        // and the tab strip are ready.
        mListTabFragmentAdapter = new ListTabFragmentAdapter(getChildFragmentManager(), fragments);
        vpContainer.setAdapter(mListTabFragmentAdapter);
        vpContainer.addOnPageChangeListener(this);
        SmartSubscibePartFragment.this.registerTabLayoutListener();

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
