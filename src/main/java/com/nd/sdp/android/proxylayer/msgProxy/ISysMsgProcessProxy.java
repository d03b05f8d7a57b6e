/*
 * Declares what a system-message processor exposes: a storage flag, a priority, a content setter,
 * a command getter and a business step. @Keep stops code shrinking from stripping it.
 */
package com.nd.sdp.android.proxylayer.msgProxy;

import androidx.annotation.Keep;

import com.nd.sdp.android.proxylayer.ProxyBase;

@Keep
public interface ISysMsgProcessProxy extends ProxyBase {
    /***
     *  是否需要存储
     */
    boolean needStore();

    int getPriority();

    /**
     *
     *   把指向设为content
     */
    void setContent(String content);

    /***
     * 获取指向
     */
    String getCommand();

    void procBusiness();


}
