/*
 * Declares the operations of a live-broadcast list presenter and the nested View it reports to.
 * The presenter has a first load and paged loads for broadcasts, followed rooms and appointments,
 * plus onDestroy. Every View method carries @UiThread, so a presenter must switch to the main
 * thread before calling it; setListData replaces the list with banners and items, and addListData
 * appends a page.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;

import java.util.List;

/**
 * @ClassName ILiveListPresenter
 * @Description 公开课-直播间列表动作集合
 */
public interface ILiveListPresenter {
	/**
	 * 上拉加载更多
	 *
	 * @param next_page 上一页的页码
	 */
	void getBroadcastList(int next_page, boolean is_only_anchor);

	/**
	 * 获取更多直播间列表
	 *
	 * @param next_page 个人主播页的起始条目偏移
	 */
	void getMoreBroadcast(int next_page, int region_id, boolean is_only_anchor);

	void getFollowsList();

	void getMoreFollowsList(int next_page);

    void getAppointList();

    void getMoreAppointList(int nextPage);

	/**
	 * 退出或切换
	 */
	void onDestroy();

	interface View {
		/**
		 * 刷新列表
		 */
		@UiThread
		void setListData(@NonNull List<BannerEntity> banners, @NonNull List<VideoLiveBroadcast> items, long serverTime);

		/**
		 * 上拉加载更多列表
		 */
		@UiThread
		void addListData(List<VideoLiveBroadcast> items, long serverTime);

		@UiThread
		void setRefreshing();

		@UiThread
		void refreshComplete();

		@UiThread
		void setNoMoreData();

		@UiThread
		void error(Throwable e);

	}
}
