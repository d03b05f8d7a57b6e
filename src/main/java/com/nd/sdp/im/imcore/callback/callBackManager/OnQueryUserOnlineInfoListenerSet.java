/*
 * Delivers a user online info response to every loaded QueryUserOnlineInfoListener.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import androidx.annotation.NonNull;

import com.nd.sdp.im.imcore.listener.QueryUserOnlineInfoListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;

/**
 * 查询用户在线信息回调
 */
public class OnQueryUserOnlineInfoListenerSet extends BaseCallBackSet<QueryUserOnlineInfoListener> {
    /**
     * The single IMOnlineInfo object is shared by all listeners; with an empty set, the response
     * goes nowhere.
     */
    public void onResponse(@NonNull IMOnlineInfo onlineInfo) {
        for (QueryUserOnlineInfoListener element : this) {
            element.onResponse(onlineInfo);
        }
    }
}
