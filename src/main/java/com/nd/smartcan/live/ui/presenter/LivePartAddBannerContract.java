/*
 * Contract for a home page that loads banners and live categories together: the presenter fetches
 * page data, and the view receives both lists on success or an error message on failure.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.LiveCategoryEntity;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

import java.util.List;

/**
 * 首页：modelView presenter 添加banner
 */
public interface LivePartAddBannerContract {

    /**
     * Both callbacks are annotated for the UI thread, and the two success lists are annotated
     * non-null.
     */
    interface View extends BaseContractView {
        /**
         * 加载完成相关数据
         */
        @UiThread
        void onPagePreparedSuccess(@NonNull List<BannerEntity> aBannerList
                , @NonNull List<LiveCategoryEntity> aCategoryList);

        /**
         * 加载数据失败
         * @param aErrMsg 错误信息
         */
        @UiThread
        void onPagePreparedFail(String aErrMsg);
    }

    /**
     * getPageData and callRefresh return nothing, while getBannerData returns the banner list
     * directly to its caller.
     */
    interface Presenter extends BaseContractPresenter {

        void getPageData();

        List<BannerEntity> getBannerData();

        void callRefresh();
    }
}
