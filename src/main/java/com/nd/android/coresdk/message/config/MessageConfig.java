/*
 * Holds per-message send options: timer, burn-after-read, in-order sending, auto-resend, plus
 * supported platforms, receivers and @-mentioned user ids. Boolean options default to false and
 * use plain setters. The list setters return this so calls can be chained, and they copy the
 * passed arrays.
 */
package com.nd.android.coresdk.message.config;

import com.nd.android.coresdk.common.enumConst.Platform;

import java.io.Serializable;

/**
 * 消息属性配置
 */
public class MessageConfig implements Serializable {

    /**
     * 所有人
     */
    public static final String AT_ALL = "all";

    private boolean mIsTimer = false;
    private boolean mIsBurn = false;
    private boolean mIsSendInOrder = false;
    /**
     * The three arrays stay null until their setter is called with a non-null argument.
     */
    private Platform[] mSupportPlatforms;
    private String[] mReceivers;
    private String[] mAtUids;
    private boolean mIsAutoResend = false;

    /**
     * 是否是定时消息
     */
    public boolean isTimer() {
        return mIsTimer;
    }

    /**
     * 设置为定时消息
     */
    public void setTimer(boolean isTimer) {
        this.mIsTimer = isTimer;
    }

    /**
     * 是否是阅后即焚消息
     */
    public boolean isBurn() {
        return mIsBurn;
    }

    /**
     * 设置为阅后即焚消息
     */
    public void setBurn(boolean isBurn) {
        this.mIsBurn = isBurn;
    }

    /**
     * 是否是按序消息
     */
    public boolean isSendInOrder() {
        return mIsSendInOrder;
    }

    /**
     * 设置为按序消息
     */
    public void setSendInOrder(boolean isSendInOrder) {
        this.mIsSendInOrder = isSendInOrder;
    }

    /**
     * 设置支持平台列表
     * @param platforms 平台
     */
    public MessageConfig supportPlatforms(Platform ...platforms) {
        // An explicit null keeps the earlier list, while a call with no arguments stores an empty
        // array; cloning means later changes to the caller's array don't reach this config.
        if (platforms != null) {
            mSupportPlatforms = platforms.clone();
        }
        return this;
    }

    /**
     * 设置接收列表
     * @param receivers id
     */
    public MessageConfig receivers(String ...receivers) {
        if (receivers != null) {
            mReceivers = receivers.clone();
        }
        return this;
    }

    /**
     * @用户列表
     * @param atUids 列表
     */
    public MessageConfig at(String ...atUids) {
        if (atUids != null) {
            mAtUids = atUids.clone();
        }
        return this;
    }

    /**
     * 获取@用户列表
     */
    public String[] getAtUids() {
        // Hands out a copy so callers cannot change the stored mentions; null when at was never
        // called.
        return mAtUids != null ? mAtUids.clone() : null;
    }

    /**
     * 消息是否自动重发
     * @return true自动重发，false不自动重发，默认false
     */
    public boolean isAutoResend() {
        return mIsAutoResend;
    }

    public void setAutoResend(boolean autoResend) {
        this.mIsAutoResend = autoResend;
    }


}
