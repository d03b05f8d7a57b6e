/*
 * Pairs a presenter that requests the anchor's user info with a view that receives, on the UI
 * thread, either the AnchorUser or a failure message string.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.UiThread;

import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

/**
 * @ClassName LiveAnchorContract
 * @Description 直播间主播信息契约类
 */
public class LiveAnchorContract {

    public interface Presenter extends BaseContractPresenter {
        void requestAnchorUserInfo();
    }

    public interface View extends BaseContractView {
        @UiThread
        void setAnchorUserInfo(AnchorUser user);

        @UiThread
        void loadAnchorUserFail(String errorStr);
    }
}
