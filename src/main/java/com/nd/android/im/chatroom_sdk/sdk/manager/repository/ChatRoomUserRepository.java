package com.nd.android.im.chatroom_sdk.sdk.manager.repository;

import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;

import rx.Observable;

/**
 * Fetches the current chat room user; the manager's user provider then holds it.
 */
public interface ChatRoomUserRepository {
    Observable<ChatRoomUser> observeCurrentUser();
}
