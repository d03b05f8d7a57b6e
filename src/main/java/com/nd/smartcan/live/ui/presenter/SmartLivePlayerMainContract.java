/*
 * Defines how the player screen's presenter asks the view to create the chat fragment. The
 * caller's Bundle is passed through along with authorization and loading flags.
 */
package com.nd.smartcan.live.ui.presenter;

import android.os.Bundle;

import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

public interface SmartLivePlayerMainContract
{
    interface Presenter extends BaseContractPresenter
    {
        /**
         * 鉴权聊天室fragment
         *
         * @param bundle 传递到聊天聊天Fragment的Bundle
         */
        void rbacChatFragment(Bundle bundle);
    }

    interface View extends BaseContractView
    {

        /**
         * 创建聊天fragment
         *
         * @param bundle    传递到聊天聊天Fragment的Bundle
         * @param isRbac    是否鉴权
         * @param isLoading 是否正在加载
         */
        void onCreateChatFragment(Bundle bundle, boolean isRbac, boolean isLoading);
    }
}
