/*
 * A single-constant enum whose static getAppContext returns the context held by AppContextUtils.
 */
package com.nd.smartcan.live.chatroom.core.base;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

public enum SmartChatRoomSDPManager{
    instance;

    public static Context getAppContext() {
        return AppContextUtils.getContext();
    }

}
