/*
 * Hosts the replay section as tabs over a ViewPager, with one replay list page per category.
 * onViewCreated starts a category load through ReplayPartPresenter, and the reload button starts
 * the same load again. loadFragmentSuccess rebuilds the pages and tabs and links pager and tabs
 * both ways: a page swipe selects its tab, and a tab tap moves the pager. loadFragmentFail swaps
 * the content area for the reload button.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import common.ui.widget.tab.helper.TabLayoutHelper;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.LiveCategoryEntity;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.ui.adapter.ListTabFragmentAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.ReplayPartContract;
import com.nd.smartcan.live.ui.presenter.ReplayPartPresenter;

import java.util.ArrayList;
import java.util.List;

/****************************************************
 * ************************************************
 * 直播-可回看Fragment
 * ************************************************
 ***************************************************/

public class SmartReplayPartFragment extends BaseFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, ReplayPartContract.View, View.OnClickListener {

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ListTabFragmentAdapter mListTabFragmentAdapter;
    private TabLayout tlCategory;
    private ViewPager vpContainer;
    private ReplayPartPresenter presenter;
    private Button btnReload;
    private View containerMain;

    /**
     * Shows either the content area or the reload button, never both; the click listener is
     * attached only on the failure path.
     */
    private void jusLoadResultLayout(boolean isSuccess){
        if(isSuccess){
            containerMain.setVisibility(View.VISIBLE);
            btnReload.setVisibility(View.GONE);
        }else{
            containerMain.setVisibility(View.GONE);
            btnReload.setVisibility(View.VISIBLE);
            btnReload.setOnClickListener(this);
        }
    }

    public static SmartReplayPartFragment newInstance() {
        return new SmartReplayPartFragment();
    }

    @Override
    public void loadFragmentFail(String message) {
        // A result that arrives after the fragment is detached is ignored.
        if (isDetached()) {
            return;
        }
        jusLoadResultLayout(false);
    }

    /**
     * Each success replaces all pages and tabs, with one per category in list order, so tab i
     * always matches page i.
     */
    @Override
    public void loadFragmentSuccess(@NonNull List<LiveCategoryEntity> data) {
        if (isDetached()) {
            return;
        }
        jusLoadResultLayout(true);
        int categorySize = data.size();
        if (fragments != null) {
            fragments.clear();
        }
        if (tlCategory != null) {
            tlCategory.removeAllTabs();
        }
        if (categorySize > 0) {
            for (LiveCategoryEntity entity : data) {
                // Each category's tag and catalog id become the arguments of its own
                // SmartReplayListFragment.
                fragments.add(SmartReplayListFragment.newInstance(entity.getTag(), entity.getCatalog_id()));
                if (tlCategory != null) {
                    tlCategory.addTab(tlCategory.newTab().setText(entity.getName()));
                }
            }
        }

        //产品类型为3时追加一个通用分类Tab，否则在没有分类时添加一个默认列表
        if(GetOrgConfigDao.OrgConfig.PRODUCT_TYPE==3){
            // The common tab passes -999 as the category id and its localized name as the tag.
            fragments.add(SmartReplayListFragment.newInstance(getString(R.string.live_category_common), -999));
            if (tlCategory != null) {
                tlCategory.addTab(tlCategory.newTab().setText(getString(R.string.live_category_common)));
            }
        }else if(categorySize <= 0){
            // With no categories and a product type other than 3, one list is added with tag ""
            // and id -1, and no tab is added for it.
            fragments.add(SmartReplayListFragment.newInstance("", -1));
        }

        //若只有一个item则，设置不可见
        if(fragments.size()<=1){
            if (tlCategory != null) {
                tlCategory.setVisibility(View.GONE);
            }
        }

        // A new adapter over the child fragment manager replaces the previous page set in the
        // pager.
        mListTabFragmentAdapter = new ListTabFragmentAdapter(getChildFragmentManager(), fragments);
        vpContainer.setAdapter(mListTabFragmentAdapter);
        vpContainer.addOnPageChangeListener(this);
        TabLayoutHelper.addOnTabSelectedListener(tlCategory, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reload) {
            // Retries the same category load that onViewCreated starts, with the same argument 0.
            presenter.getLiveCategory(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_replay_part, null);
        return view;
    }

    @Override
    public boolean canOperateView() {
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step with a swipe; selecting the tab fires onTabSelected, which
        // moves the pager to the page it is already on.
        tlCategory.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || tab.getText() == null) {
            return;
        }
        // Tabs are matched by their text, not by identity; if two tabs share a label, the last
        // matching index is the one that stays current.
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

        // The presenter gets the activity and this view; the first load starts as soon as the
        // views are found.
        presenter = new ReplayPartPresenter(act, this);
        presenter.getLiveCategory(0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
