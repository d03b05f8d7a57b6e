package com.nd.smartcan.live.chatroom.impl.im.fragment;

/**
 * Vip弹幕接口
 */
public interface IVipDanmakuInterface {

    /**
     * 发送Vip弹幕
     *
     * @param message 弹幕内容
     */
    void sendVipDanmaku(CharSequence message);
}
