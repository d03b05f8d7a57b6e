package com.nd.smartcan.live.chatroom.impl.im.fragment;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 *  IM聊天界面回调
 */
public interface ChatUIInterface {

    /**
     * 新消息到达
     *
     * @param message 消息实体
     */
    void onMessageReceived(ISDPMessage message);

    /**
     * 聊天出错
     */
    void onChatError();

    /**
     * 消息已发送
     *
     * @param message 消息实体
     */
    void onMessageSend(ISDPMessage message);
}
