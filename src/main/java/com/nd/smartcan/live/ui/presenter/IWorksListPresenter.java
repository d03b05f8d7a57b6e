/*
 * Declares a presenter that loads a works list for a register alias, first as a refresh and then
 * page by page, and the @UiThread View it drives. The view receives items with a server time,
 * refresh state, an end-of-data signal and errors. Unlike the recommendation list, setListData
 * here carries no banners.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.LiveSearchBean;

import java.util.List;

/**
 *    动态列表Presenter
 */
public interface IWorksListPresenter {
	/**
	 * 上拉加载更多
	 * @param next_page 上一页的页码
	 */
	void getMoreWorksList(String registerAlias, int next_page);

	void getWorksList(String registerAlias);

	/**
	 * 退出或切换
     */
	void onDestroy();

	interface View {
		/**
		 * 刷新列表
         */
		@UiThread
        void setListData(@NonNull List<LiveSearchBean> items, long serverTime);

		/**
		 * 上拉加载更多列表
         */
		@UiThread
        void addListData(@NonNull List<LiveSearchBean> items, long serverTife);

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
