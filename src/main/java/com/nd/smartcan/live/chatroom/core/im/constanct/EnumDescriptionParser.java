/*
 * Maps chat-room login errors and kick reasons to string resource ids for showing to the user.
 * Both methods are static switches with no shared state.
 */
package com.nd.smartcan.live.chatroom.core.im.constanct;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.smartcan.live.chatroom.R;

public class EnumDescriptionParser {

    @StringRes
    public static int getErrorContentResBy(@NonNull LoginChatRoomError type) {
        // Both room-not-found codes share one message. CR_LOGIN_FAILED and any constant not listed
        // fall back to the general failure text.
        switch (type) {
            case CR_INVALID_CHATROOM:
            case CR_CHATROOM_NOT_FOUND:
                return R.string.smart_chat_room_login_failed_room_not_found;
            case CR_EXCEED_MEMBER_LIMIT:
                return R.string.smart_chat_room_login_failed_exceed_member_limit;
            case CR_LOGIN_FAILED:
                return R.string.smart_chat_room_login_failed_general;
            case DISP_IN_GLOBAL_BLACKLIST:
                return R.string.smart_chat_room_login_failed_in_black_list;
            case DISP_NOT_CONV_MEMBER:
                return R.string.smart_chat_room_login_failed_not_conv_member;
            case TIME_OUT:
                return R.string.smart_chat_room_login_failed_time_out;
            default:
                return R.string.smart_chat_room_login_failed_general;
        }
    }

    @StringRes
    public static int getKickedReasonResBy(@NonNull KickedReason type) {
        // Any reason other than the three listed returns -1. That is not a valid resource id, so
        // callers must check for it before looking up a string.
        switch (type) {
            case KICKED_BY_ADMIN:
                return R.string.smart_chat_room_kicked_you;
            case KICKED_BY_SELF:
                return R.string.smart_chat_room_kicked_self;
            case KICKED_BY_DESTORY:
                return R.string.smart_chat_room_kicked_destory;
            default:
                return -1;
        }
    }

}
