/*
 * Declares a presenter for a list of followed anchors, with a first load, paged loads, a follow or
 * unfollow action for one user id, and onDestroy, together with the @UiThread View it drives. The
 * view receives replacement and appended lists, refresh state, an end-of-data signal and errors.
 * It also gets afterBatchCancelFollowAnchors with a type and an anchor id once a follow change is
 * handled.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.ConcernAnchorListEntity;

import java.util.List;

/**
 * 我的粉丝列表 Presenter
 */
public interface IMyFansListPresenter {
	void getFollowAnchorList();

	void getMoreFollowAnchorList(int page_no);

	/**
	 * @param uid 表示关注/取消关注的用户id
	 */
	void batchCancelFollowAnchors(int isCancel, long uid);

	/**
	 * 退出或切换
	 */
	void onDestroy();


	interface View {
		/**
		 * 刷新列表
		 */
		@UiThread
		void setListData(@NonNull List<ConcernAnchorListEntity> items);

		/**
		 * 上拉加载更多列表
		 */
		@UiThread
		void addListData(List<ConcernAnchorListEntity> items);

	    /**
         * 取消关注后，界面的业务操作
         */
        @UiThread
		void afterBatchCancelFollowAnchors(int type, long anchorId);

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
