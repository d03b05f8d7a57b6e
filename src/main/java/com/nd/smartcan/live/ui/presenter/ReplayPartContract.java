package com.nd.smartcan.live.ui.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.smartcan.live.bean.LiveCategoryEntity;
import com.nd.smartcan.live.ui.presenter.base.BaseContractPresenter;
import com.nd.smartcan.live.ui.presenter.base.BaseContractView;

import java.util.List;

/**
 * Contract
 */

public interface ReplayPartContract {

    interface View extends BaseContractView{

        @UiThread
        void loadFragmentSuccess(@NonNull List<LiveCategoryEntity> items);

        @UiThread
        void loadFragmentFail(String message);
    }

    interface Presenter extends BaseContractPresenter {
        /**
         * Loads the categories under parentId and reports the result through the View callbacks.
         */
        void getLiveCategory(@NonNull int parentId);
    }


}
