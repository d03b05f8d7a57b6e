/*
 * Contract for the followed-anchors list. The presenter refreshes, pages and batch-unfollows, and
 * every view method is marked for the UI thread, receiving full lists, appended pages, end-of-data
 * signals and errors.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.ConcernAnchorListEntity;

import java.util.List;

public interface IFollowAnchorListPresenter {

    interface View {

        @UiThread
        void setRefreshing();

        @UiThread
        void setListData(@NonNull List<ConcernAnchorListEntity> data);

        @UiThread
        void addListData(List<ConcernAnchorListEntity> data);

        @UiThread
        void refreshComplete();

        @UiThread
        void error(Throwable throwable);

        @UiThread
        void setNoMoreData();

        @UiThread
        void afterBatchCancelFollowAnchors();

    }

    void onDestroy();

    void getFollowAnchorList();

    void batchCancelFollowAnchors(List<Long> owner_ids);

    /**
     * The implementation in this document multiplies page by its page size to get the request
     * offset.
     */
    void getMoreFollowAnchorList(int page);

}
