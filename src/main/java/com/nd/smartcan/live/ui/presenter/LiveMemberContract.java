/*
 * Contract between a live room's member-count view and its presenter: the presenter requests or
 * polls the online count, and the view shows it as text and also stores it as a number.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.exception.BaseException;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractPresenter;
import com.nd.smartcan.live.chatroom.core.base.presenter.BaseContractView;

/**
 * 直播房间 成员数量相关接口
 */
public interface LiveMemberContract {

    /**
     * View side: receives the count as display text with an optional error, and separately as an
     * int.
     */
    interface View extends BaseContractView {
        /**
         * 刷新成员数量显示
         *
         * @param count 人数显示字符串
         * @param ex    请求异常，正常请求时为＝null
         */
        void refreshChatRoomAccount(String count, BaseException ex);

        /**
         * 刷新成员数量显示
         *
         * @param count 人数显示字符串
         * @param ex    请求异常，正常请求时为＝null
         */
        void refreshChatRoomAccount(String count, boolean isFirst, BaseException ex);

        /**
         * 设置成员人数
         */
        void setChatRoomMemberNum(int num);

    }

    /**
     * Presenter side: a one-off count request and a polling start, each taking the room id.
     */
    interface Presenter extends BaseContractPresenter {
        /**
         * 请求房间在线人数
         */
        void requestRoomMemberAccount(String vroom_id, boolean isFirst);

        /**
         * 开启在线人数轮询
         */
        void startRoomMemberAccountPolling(String vroom_id);

    }
}
