/*
 * Defines the view and presenter for a replay section that loads categories by parent id and
 * reports either the category list or a failure message to the view on the UI thread.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.LiveCategoryEntity;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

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
        void getLiveCategory(@NonNull int parentId);
    }


}
