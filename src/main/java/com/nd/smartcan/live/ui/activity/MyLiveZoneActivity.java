/*
 * Hosts two fragments, present and archived lives, in a ViewPager with a matching TabLayout, and
 * keeps tab selection and page selection in step in both directions. initFragment runs before
 * initTab because tabs are created one per fragment in list order, which makes tab index equal
 * page index. callRefresh lets one fragment ask every other fragment to reload.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import common.ui.widget.tab.helper.TabLayoutHelper;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.MyZoneFragmentPagerAdapter;
import com.nd.smartcan.live.ui.fragment.MyArchiveLiveFragment;
import com.nd.smartcan.live.ui.fragment.MyPresentLiveFragment;
import com.nd.smartcan.live.ui.fragment.base.BaseMyLiveFragment;

import java.util.ArrayList;

/**
 * 功能描述：
 * 我的直播界面
 */
public class MyLiveZoneActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener{
    private Toolbar toolbar;
    private TabLayout tlCategory;
    private ViewPager vpFragment;
    private  MyZoneFragmentPagerAdapter adapter;
    /**
     * The order of this list sets both the page order and the tab order, and the tab and page
     * handlers depend on index i meaning the same fragment in both.
     */
    private ArrayList<BaseMyLiveFragment> fragments = new ArrayList<>();

    public static void startThisActivity(Context context) {
        MyLiveZoneActivity.start(context);
    }

    private static void start(Context context) {
        Intent intent = new Intent(context, MyLiveZoneActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        tlCategory = (TabLayout)this.findViewById(R.id.tl_category);//type tab
        vpFragment = (ViewPager) findViewById(R.id.vp_fragment);
        initActionBar(R.string.ndl_my_zone_live);

        initFragment();
        initTab();
    }

    /**
     * Refreshes every fragment whose name resource differs from fragmentName, so a caller passing
     * its own name resource refreshes only its siblings.
     */
    public void callRefresh (int fragmentName) {
        for(BaseMyLiveFragment baseFragment : fragments) {
            if(fragmentName != baseFragment.getFragmentNameRes()) {
                baseFragment.callRefresh();
            }
        }
    }

    private void initFragment(){
        //1.新增Fragment 的切换
        fragments.add(MyPresentLiveFragment.newInstance());//视频直播处理
        fragments.add(MyArchiveLiveFragment.newInstance());//存档文件处理
        //2.进行Fragment 适配器
        adapter = new MyZoneFragmentPagerAdapter(this.getSupportFragmentManager(),
                fragments);
        vpFragment.setAdapter(adapter);
        //3.viewpager 滑动变化的
        vpFragment.addOnPageChangeListener(this);
        //4. tabString 滑动和变化
        TabLayoutHelper.addOnTabSelectedListener(tlCategory, this);
    }

    private void initTab(){
        // With one fragment or none the tab bar is hidden, though the loop below still adds the
        // tabs.
        if (fragments.size() <= 1){
            tlCategory.setVisibility(View.GONE);
        }

        for (BaseMyLiveFragment fragment:fragments){
            //Tab添加一个项目
            tlCategory.addTab(tlCategory.newTab()
                    .setText(this.getResources().getString(fragment.getFragmentNameRes())));
        }
    }

    @Override
    public int getLayoutResID() {
         return R.layout.live_mmyzone_activity_my_live_zone;
    }

    @Override
    public String getThisActivityName() {
        return MyLiveZoneActivity.class.getName();
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    //添加Tabl 变动的触发
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Finds the page by comparing tab text: the first tab whose text equals the selected tab's
        // text gives the page index. A tab without text is ignored.
        if (tab==null || tab.getText() == null){
            return;
        }
        for (int i = 0;i < tlCategory.getTabCount();i++){
            if (tlCategory.getTabAt(i).getText().equals(tab.getText())) {
                // The smooth scroll then fires onPageSelected, which calls select on the tab that
                // is already selected. TabLayout reports that as a reselect, not a new selection,
                // so the two listeners do not loop.
                vpFragment.setCurrentItem(i,true);
                return;
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    //添加ViewPager 的滑动监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step when the user swipes. A tab exists at every page position
        // because initTab adds one per fragment.
        tlCategory.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
