/*
 * Lists chat-room login failures, each paired with its server error code and a flag saying whether
 * the failing screen should be finished. getErrorType turns a raw code into one of these
 * constants.
 */
package com.nd.smartcan.live.chatroom.core.im.constanct;

import android.text.TextUtils;

public enum LoginChatRoomError {
    CR_INVALID_CHATROOM("IMCORE/CR_INVALID_CHATROOM", true),
    CR_CHATROOM_NOT_FOUND("IMCORE/CR_CHATROOM_NOT_FOUND", true),
    CR_EXCEED_MEMBER_LIMIT("IMCORE/CR_EXCEED_MEMBER_LIMIT", true),
    CR_LOGIN_FAILED("IMCORE/CR_LOGIN_FAILED", false),
    /**
     * 被拉入黑名单
     */
    DISP_IN_GLOBAL_BLACKLIST("IMCORE/DISP_IN_CONV_BLACKLIST", true),
    /**
     * 登录超时
     */
    TIME_OUT("IM_CORE/LOGIN_CONV_TIME_OUT", false),
    /**
     * 没有登录聊天室的权限
     */
    DISP_NOT_CONV_MEMBER("IMCORE/DISP_NOT_CONV_MEMBER", true);

    private String mCode;
    /**
     * True for the room-level failures. False only for CR_LOGIN_FAILED and TIME_OUT.
     */
    private boolean mNeedFinishActivity;

    LoginChatRoomError(String type, boolean needFinishActivity) {
        mCode = type;
        mNeedFinishActivity = needFinishActivity;
    }

    /**
     * 根据错误码返回登录错误类型
     *
     * @param code 错误码
     * @return LoginChatRoomError
     */
    public static LoginChatRoomError getErrorType(String code) {
        // A null or empty code is treated as a general login failure.
        if (TextUtils.isEmpty(code)) {
            return CR_LOGIN_FAILED;
        }
        LoginChatRoomError[] types = LoginChatRoomError.values();
        for (LoginChatRoomError type : types) {
            // Matching is by substring in declaration order, so "CR_CHATROOM_NOT_FOUND" matches
            // "IMCORE/CR_CHATROOM_NOT_FOUND". The first constant whose code contains the input
            // wins, and no match yields CR_LOGIN_FAILED.
            if (type.getCode().contains(code)) {
                return type;
            }
        }
        return CR_LOGIN_FAILED;
    }

    public String getCode() {
        return mCode;
    }

    public boolean isNeedFinishActivity() {
        return mNeedFinishActivity;
    }
}
