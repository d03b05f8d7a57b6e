package com.nd.android.im.chatroom_sdk.sdk.manager.provider;

import androidx.annotation.Nullable;

import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;

/**
 * The current chat room user, or null before it is fetched.
 */
public interface ChatRoomUserProvider {
    @Nullable
    ChatRoomUser getUser();
}
