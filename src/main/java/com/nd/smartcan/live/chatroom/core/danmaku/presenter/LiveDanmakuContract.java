/*
 * Declares the paired view and presenter roles for on-screen bullet comments: the presenter
 * receives incoming text through rcvDanmaku and builds an item, and the view supplies the context
 * and drawing width and displays the item.
 */
package com.nd.smartcan.live.chatroom.core.danmaku.presenter;

import android.content.Context;

import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;
import com.nd.smartcan.live.chatroom.impl.danmaku.view.IDanmakuItem;

public interface LiveDanmakuContract {
    interface View extends BaseContractView {
        void addDanmakuIntoView(IDanmakuItem item);

        int getDanmakuWidth();

        Context getContext();
    }

    interface Presenter extends BaseContractPresenter {
        void rcvDanmaku(CharSequence data, boolean isSelf);
    }
}
