/*
 * Holds the nickname prefix for chat room visitor users in one static field, which starts as an
 * empty string.
 */
package com.nd.smartcan.live.chatroom.core.base;

import android.text.TextUtils;

public class ChatRoomComConfig {

    /**
     * 游客用户 - 别名
     */
    private static String sSmartLiveVisitorNicknamePrefix = "";

    public static String getsSmartLiveVisitorNicknamePrefix() {
        return sSmartLiveVisitorNicknamePrefix;
    }

    /**
     * 设置聊天室游客模式的用户别名
     */
    public static void setsSmartLiveVisitorNicknamePrefix(String sSmartLiveVisitorNicknamePrefix) {
        // A null or empty value is ignored, so once set, the prefix can't be cleared.
        if (TextUtils.isEmpty(sSmartLiveVisitorNicknamePrefix)) {
            return;
        }
        ChatRoomComConfig.sSmartLiveVisitorNicknamePrefix = sSmartLiveVisitorNicknamePrefix;
    }
}
