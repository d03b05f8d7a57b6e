package com.nd.android.im.chatroom_sdk.base.session;

/**
 * What a chat room manager keeps for the logged-in session; closed when the SDK is cleared.
 */
public interface ChatRoomSessionResource {
    void close();
}
