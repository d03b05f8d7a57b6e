package com.nd.android.im.chatroom_sdk.sdk.enumConst;

/**
 * Whether the members of a chat room are shown by name.
 */
public enum ChatRoomType {
    ANONYMOUS,
    REAL_NAME
}
