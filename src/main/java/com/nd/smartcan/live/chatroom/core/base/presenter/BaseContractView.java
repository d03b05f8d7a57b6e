/*
 * Common view contract that lets presenters check whether the view can still be operated.
 */
package com.nd.smartcan.live.chatroom.core.base.presenter;

public interface BaseContractView {

    /**
     * 处理完消息后，是否可以继续操作View
     * 要判断View是否存在，Activity的生命周期状态
     */
    boolean canOperateView();


}
