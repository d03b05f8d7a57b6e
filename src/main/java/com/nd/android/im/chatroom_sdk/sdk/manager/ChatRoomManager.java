package com.nd.android.im.chatroom_sdk.sdk.manager;

import com.nd.android.im.chatroom_sdk.sdk.manager.cache.ChatRoomCache;
import com.nd.android.im.chatroom_sdk.sdk.manager.provider.ChatRoomUserProvider;
import com.nd.android.im.chatroom_sdk.sdk.manager.repository.ChatRoomUserRepository;

/**
 * The chat rooms of one type (anonymous or real name): who the current user is in them.
 */
public interface ChatRoomManager {
    /**
     * The current user as last fetched, kept until the session is closed.
     */
    ChatRoomUserProvider getUserProvider();

    /**
     * Where the current user is fetched from.
     */
    ChatRoomUserRepository getUserRepository();

    /**
     * The rooms of this type asked of the server.
     */
    ChatRoomCache getChatRoomCache();
}
