/*
 * Declares the contract for the home live-list screen. The View side shows loading, list and
 * banner data, the end of paging, and errors. The Presenter side asks for three kinds of list:
 * appointments, broadcasts of one catalog, and follows. Each kind has a first-page load and a
 * load-more call that takes a page number.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;

import java.util.List;

/**
 * 首页视频直播列表数据层
 */
public interface LiveListContract {
    /**
     * Every method is marked for the UI thread, so an implementation may touch its widgets
     * directly. setListData carries a first page together with banners, and addListData carries
     * only a later page; both also pass the server time.
     */
    interface View {

        /**
         * 设置刷新，用于设置载入中的loading
         */
        @UiThread
        void setRefreshing();

        /**
         * 完成刷新，用于关闭载入中的loading
         */
        @UiThread
        void refreshComplete();

        /**
         * 设置列表和轮播图数据
         */
        @UiThread
        void setListData(@NonNull List<BannerEntity> lstBannerEntity, @NonNull List<VideoLiveBroadcast> lstBroadcast, long serverTime);

        /**
         * 增加列表数据
         */
        @UiThread
        void addListData(List<VideoLiveBroadcast> lstBroadcast, long serverTime);

        /**
         * 无更多数据
         */
        @UiThread
        void setNoMoreData();

        /**
         * 出现错误，传递Throwable给UI层，具体由UI层进行分析处理.
         */
        @UiThread
        void error(Throwable e);
    }

    /**
     * The page number given to each load-more method is scaled by the implementation into the
     * first argument of its request.
     */
    interface Presenter extends BaseContractPresenter {

        /**
         * 获取预约列表数据
         */
        void getAppointList();

        /**
         * 获取更多预约列表数据
         */
        void getMoreAppointList(int currentPage);

        /**
         * 获取直播列表
         * @param catalogId 视频目录
         */
        void getBroadcastList(int catalogId, boolean latest);

        /**
         * 获取更多直播数据
         */
        void getMoreBroadcast(int currentPage, int catalogId, boolean latest);

        /**
         * 获取关注列表数据
         */
        void getFollowsList();

        /**
         * 获取更多关注列表数据
         */
        void getMoreFollowsList(int currentPage);
    }
}
