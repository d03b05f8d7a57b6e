/*
 * Defines the view and presenter pair for a paged replay list. The presenter loads the first or a
 * later page for a business id and type. The view receives banners, replay entries and whether
 * another page exists, all on the UI thread.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;

import java.util.List;

/**
 * Contract
 */

public interface ReplayListContract {
    interface View{
        @UiThread
        void setRefreshing();

        /**
         * 刷新结束
         */
        @UiThread
        void refreshComplete();

        @UiThread
        void setListData(@NonNull List<BannerEntity> bannerDatas, @NonNull List<ReplayEntity> recommendList, boolean mHasNextPage);

        @UiThread
        void addListData(List<ReplayEntity> list, boolean mHasNextPage);

        @UiThread
        void error(Throwable e);
    }

    interface Presenter extends BaseContractPresenter {

        void getReplayList(String business_id, final int type, boolean mHasNextPage);

        void getMoreReplayList(final int current_page, String business_id, final int type, boolean mHasNextPage);
    }
}
