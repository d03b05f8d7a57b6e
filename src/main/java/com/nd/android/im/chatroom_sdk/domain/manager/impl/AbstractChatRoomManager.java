/*
 * Base for the chat room managers: a subclass supplies how the current user is fetched, and this
 * class wraps that fetch in an Observable whose emitted user is stored in the manager's own
 * session. The same session is exposed as the user provider, so a successful fetch is what later
 * readers of getUserProvider see. Each manager owns one session and one room cache.
 */
package com.nd.android.im.chatroom_sdk.domain.manager.impl;

import com.nd.android.im.chatroom_sdk.base.session.ChatRoomUserSession;
import com.nd.android.im.chatroom_sdk.sdk.manager.ChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.manager.cache.ChatRoomCache;
import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;
import com.nd.android.im.chatroom_sdk.sdk.manager.provider.ChatRoomUserProvider;
import com.nd.android.im.chatroom_sdk.sdk.manager.repository.ChatRoomUserRepository;

import rx.Observable;
import rx.functions.Action1;

/**
 * A manager whose repository keeps each fetched user in the session it provides.
 */
abstract class AbstractChatRoomManager implements ChatRoomManager, ChatRoomUserRepository {
    private final ChatRoomUserSession mSession = new ChatRoomUserSession();
    private final ChatRoomCache mChatRoomCache = new ChatRoomCache();

    /**
     * Fetches the current user (runs on subscription).
     */
    protected abstract ChatRoomUser fetchCurrentUser() throws Exception;

    @Override
    public ChatRoomUserProvider getUserProvider() {
        return mSession;
    }

    @Override
    public ChatRoomUserRepository getUserRepository() {
        return this;
    }

    @Override
    public ChatRoomCache getChatRoomCache() {
        return mChatRoomCache;
    }

    @Override
    public Observable<ChatRoomUser> observeCurrentUser() {
        // fromCallable defers the fetch until subscription and sends a thrown exception to
        // onError, so the session is left unchanged when the fetch fails.
        return Observable.fromCallable(new java.util.concurrent.Callable<ChatRoomUser>() {
            @Override
            public ChatRoomUser call() throws Exception {
                return fetchCurrentUser();
            }
        }).doOnNext(new Action1<ChatRoomUser>() {
            @Override
            public void call(ChatRoomUser user) {
                // Stored before subscribers receive the user, so getUserProvider already returns
                // it inside their onNext.
                mSession.setUser(user);
            }
        });
    }
}
