/*
 * Presenter for history-only screens: one request method, and a view that receives a page, the
 * end-of-history signal or an error.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IReplayChatHistroyFragmentPresenter {
    void getHistroyMessage(int msgSize, int liveMode);
    public static interface IView{
        void addHistroyData(List<ISDPMessage> sdpMessages);
        void hasNoHistroyData();
        void getHistroyDataError();
    }
}
