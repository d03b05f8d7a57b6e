package com.nd.android.im.chatroom_sdk.base.session;

import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;
import com.nd.android.im.chatroom_sdk.sdk.manager.provider.ChatRoomUserProvider;

/**
 * Holds the current chat room user for one manager until the session is closed.
 */
public class ChatRoomUserSession implements ChatRoomUserProvider, ChatRoomSessionResource {
    private volatile ChatRoomUser mUser;

    @Override
    public ChatRoomUser getUser() {
        return mUser;
    }

    public void setUser(ChatRoomUser user) {
        mUser = user;
    }

    @Override
    public void close() {
        mUser = null;
    }
}
