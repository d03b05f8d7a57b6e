/*
 * Builds a page with an auto-playing image banner above a tab strip whose pages are
 * SmartLiveListFragment instances, one per live category. onViewCreated finds the views, creates a
 * LivePartAddBannerPresenter and asks it for page data; the presenter answers with
 * onPagePreparedSuccess, which builds the tabs and then the banner, or onPagePreparedFail, which
 * shows a loading-failed message. callRefresh asks the presenter again, and initCategory clears
 * old tabs so a second result rebuilds the tab strip. onDestroyView stops the banner and destroys
 * the presenter.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.LiveCategoryEntity;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.ui.adapter.ListTabFragmentAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.LivePartAddBannerContract;
import com.nd.smartcan.live.ui.presenter.LivePartAddBannerPresenter;
import com.nd.smartcan.live.ui.widget.BannerImageLoader;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：横幅Fragment
 * 广告位+Tab
 */
public class SmartLivePartAddBannerFragment extends BaseFragment implements LivePartAddBannerContract.View,
        OnBannerListener {
    private ViewPager vpContainer;
    private TabLayout tlCategory;
    private Banner bannerLayout;
    private RelativeLayout rlBannerContainer;

    private ListTabFragmentAdapter mListTabFragmentAdapter;

    private LivePartAddBannerContract.Presenter livePartAddBannerPresenter;

    private void initBanner(List<BannerEntity> data) {

        // An empty list collapses the banner container to zero height instead of hiding it, so the
        // tabs move to the top.
        if (data.size() == 0) {
            // 不显示高度
            ViewGroup.LayoutParams layoutParams = rlBannerContainer.getLayoutParams();
            layoutParams.height = 0;
            rlBannerContainer.setLayoutParams(layoutParams);
        } else {
            List<String> imagePathList = new ArrayList<>();
            for(BannerEntity bean : data){
                // Only each entity's mobile image path is used; the images keep the order of the
                // list.
                imagePathList.add(bean.mobileImagePath());
            }
            bannerLayout.setImageLoader(new BannerImageLoader());
            //设置图片集合
            bannerLayout.setImages(imagePathList);
            //banner设置方法全部调用完毕时最后调用
            bannerLayout.start();
        }
    }

    private void initCategory(List<LiveCategoryEntity> data) {
        // A null list leaves the current tabs and pages untouched.
        if (null == data) {
            return;
        }
        int categorySize = data.size();
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();

        // 刷新用
        if(null != tlCategory) {
            tlCategory.removeAllTabs();
        }

        if(categorySize > 0){
            for (LiveCategoryEntity category : data) {
                // 一级栏目(全部)
                LiveCategoryEntity temp = category;
                // Level-0 categories (the all category) become id -1, the same value
                // SmartLiveListFragment uses when no category is given.
                int cid = temp.getLevel() == 0 ? -1 : temp.getCatalog_id();
                fragmentList.add(SmartLiveListFragment.newInstance(category.getName(),cid));

                if(null != tlCategory){
                    tlCategory.addTab(tlCategory.newTab().setText(category.getName()));
                }
            }
        }

        // PRODUCT_TYPE 为 3 时追加通用栏目
        if(GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 3){
            fragmentList.add(SmartLiveListFragment.newInstance(getString(R.string.live_category_common),-999));

            if(null != tlCategory){
                tlCategory.addTab(tlCategory.newTab().setText(getString(R.string.live_category_common)));
            }
        }else{
            if(categorySize <= 0){
                fragmentList.add( SmartLiveListFragment.newInstance("",-1));
            }
        }

        // Tab，只有一个Item时不显示
        if (fragmentList.size() <= 1) {
            if (null != tlCategory) {
                tlCategory.setVisibility(View.GONE);
            }
        }

        if (null != tlCategory) {
            tlCategory.setupWithViewPager(vpContainer);
        }
        // A new adapter is created on every result; it uses the child fragment manager because the
        // pages are nested inside this fragment.
        mListTabFragmentAdapter = new ListTabFragmentAdapter(getChildFragmentManager(), fragmentList);
        vpContainer.setAdapter(mListTabFragmentAdapter);
    }

    public static SmartLivePartAddBannerFragment newInstance() {
        return new SmartLivePartAddBannerFragment();
    }

    @Override
    public void OnBannerClick(int position) {
        BannerEntity mainBannerEntity = livePartAddBannerPresenter.getBannerData().get(position);
        if(!mainBannerEntity.isLiveBanner()){
            mainBannerEntity.isReplayBanner();
        }
    }

    /**
     * 刷新
     */
    public void callRefresh() {
        if (livePartAddBannerPresenter != null) {
            livePartAddBannerPresenter.callRefresh();
        }
    }

    @Override
    public boolean canOperateView() {
        // Tells the presenter it may still touch views only while this fragment is attached.
        return !isDetached();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_live_part_with_banner, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != bannerLayout) {
            bannerLayout.stopAutoPlay();
            bannerLayout.releaseBanner();
        }

        if (livePartAddBannerPresenter != null) {
            livePartAddBannerPresenter.destroy();
        }
    }

    @Override
    public void onPagePreparedFail(String errMsg) {
        RemindUtils.instance.showMessage(act, R.string.live_common_loading_fail);
    }

    @Override
    public void onPagePreparedSuccess(@NonNull List<BannerEntity> bannerList,
                                      @NonNull List<LiveCategoryEntity> categoryList) {
        // Drops results that arrive after detaching, since the views they would update are gone.
        if (isDetached()) {
            return;
        }
        // Categories are built before the banner; a zero-size banner list collapses its container
        // only after the tabs exist.
        initCategory(categoryList);
        initBanner(bannerList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpContainer = (ViewPager) view.findViewById(R.id.vp_container);
        tlCategory = (TabLayout) view.findViewById(R.id.tl_category);
        bannerLayout = (Banner) view.findViewById(R.id.banner);
        // Five seconds between banner pages while auto-play runs.
        bannerLayout.setDelayTime(5000);
        bannerLayout.setOnBannerListener(this);
        rlBannerContainer = (RelativeLayout) view.findViewById(R.id.rl_banner_container);

        // A new presenter is created with each view, matching destroy in onDestroyView;
        // getPageData must follow so the view is ready for its callbacks.
        livePartAddBannerPresenter = new LivePartAddBannerPresenter(this);
        livePartAddBannerPresenter.getPageData();
    }
}
