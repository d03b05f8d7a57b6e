/*
 * Pairs a danmaku view and its presenter. The view exposes its danmaku context and playback clock
 * and accepts finished items. The presenter is initialised with a context, receives chat messages
 * with a VIP background colour, and reports the line limit.
 */
package com.nd.smartcan.live.chatroom.core.bidanmaku.presenter;

import android.content.Context;

import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface LiveBiDanmakuContract {

    interface View extends BaseContractView {

        DanmakuContext getDanmakuContext();

        long getDanmakuCurrentTime();

        void addDanmakuIntoView(BaseDanmaku danmaku);
    }

    interface Presenter extends BaseContractPresenter {
        void init(Context context);

        void rcvDanmaku(ISDPMessage message, boolean myMsg, int vipLiveTagBgColor);

        int getDanmakuMaxLines();

    }

}
