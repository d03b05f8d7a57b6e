/*
 * Declares a presenter that loads a recommendation list keyed by a register alias, together with
 * the @UiThread View that receives banners, LiveSearchBean items and a server time.
 * getRecommendList takes no page number; getMoreRecommendList adds one for paging. The view also
 * gets refresh state, an end-of-data signal and errors.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.LiveSearchBean;

import java.util.List;

/**
 *    动态列表Presenter
 */
public interface IRecommendListPresenter {
	/**
	 * 上拉加载更多
	 * @param next_page 上一页的页码
	 */
	void getMoreRecommendList(String registerAlias, int next_page);

	void getRecommendList(String registerAlias);

	/**
	 * 退出或切换
     */
	void onDestroy();

	public interface View {
		/**
		 * 刷新列表
         */
		@UiThread
		void setListData(@NonNull List<BannerEntity> banners, @NonNull List<LiveSearchBean> items, long serverTime);

		/**
		 * 上拉加载更多列表
         */
		@UiThread
		void addListData(List<LiveSearchBean> items, long serverTime);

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
