package com.nd.android.im.chatroom_sdk.domain.manager.impl;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;

/**
 * Real-name rooms: the user is there under the logged-in account's id.
 */
public class RealNameChatRoomManager extends AbstractChatRoomManager {

    @Override
    protected ChatRoomUser fetchCurrentUser() {
        return new ChatRoomUser(AppContext.getCurrentUserId());
    }
}
