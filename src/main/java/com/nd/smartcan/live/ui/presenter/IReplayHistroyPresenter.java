/*
 * Declares a presenter for the replay history list, with a first load, paged loads, clearing of
 * all entries and teardown, plus its @UiThread View. setListData takes only the items, while
 * addListData also takes a server time.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.ReplayEntity;

import java.util.List;

/**
 * 我的-回放历史列表
 */
public interface IReplayHistroyPresenter {
	void getReplayHistroyList();

	void getMoreReplayHistroyList(int nextPage);

	void clearAllReplayHistroyHistroy();

	/**
	 * 退出或切换
	 */
	void onDestroy();

	interface View {
		@UiThread
		void setListData(@NonNull List<ReplayEntity> items);

		@UiThread
		void addListData(List<ReplayEntity> items, long serverTime);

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
