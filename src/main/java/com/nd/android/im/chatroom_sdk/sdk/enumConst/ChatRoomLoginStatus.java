/*
 * Maps integer login-state codes to enum constants, where SUCCESS is 0, LOGINING 1, FAIL 2 and
 * UNKNOWN 3, and lets each constant carry a settable message string.
 */
package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * 聊天室登录状态
 */
public enum ChatRoomLoginStatus {

    /**
     * 登录中
     */
    LOGINING(1),
    /**
     * 登录成功
     */
    SUCCESS(0),
    /**
     * 登录失败
     */
    FAIL(2),
    /**
     * 未知
     */
    UNKNOWN(3);

    private int mValue;
    private String mMessage;

    ChatRoomLoginStatus(int value) {
        this.mValue = value;
    }

    /**
     * Scans values() in declaration order; any code with no match, such as 7 or -1, falls back to
     * UNKNOWN instead of returning null.
     */
    public static ChatRoomLoginStatus getType(int value) {
        for (ChatRoomLoginStatus type : ChatRoomLoginStatus.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        return UNKNOWN;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Enum constants are singletons, so a message set here is seen by every holder of that
     * constant until it is set again.
     */
    public void setMessage(String message) {
        this.mMessage = message;
    }
}
