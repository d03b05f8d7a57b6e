/*
 * Singleton registry mapping each chat room type to its manager. It is seeded at construction with
 * an anonymous and a real-name manager, and registerChatRoomManager can replace either. After
 * setInitFinish, each getChatRoomManager call whose manager has no current user subscribes to the
 * repository's current-user observable and discards what it emits. clear() closes every manager's
 * user provider and resets the init flag, which stops those subscriptions until setInitFinish runs
 * again.
 */
package com.nd.android.im.chatroom_sdk.sdk;

import com.nd.android.im.chatroom_sdk.domain.manager.impl.RealNameChatRoomManager;
import com.nd.android.im.chatroom_sdk.domain.manager.impl.AnonymousChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.manager.ChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;
import com.nd.android.im.chatroom_sdk.base.session.ChatRoomSessionResource;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public enum  ChatRoomManagerFactory {
    INSTANCE;

    /**
     * Gates the current-user subscription in checkCurrentUser; set by setInitFinish, reset by
     * clear.
     */
    private boolean mIsInitFinish = false;
    private Map<ChatRoomType, ChatRoomManager> mChatRoomManagerMap;

    ChatRoomManagerFactory() {
        mChatRoomManagerMap = new HashMap<>();
        mChatRoomManagerMap.put(ChatRoomType.ANONYMOUS, new AnonymousChatRoomManager());
        mChatRoomManagerMap.put(ChatRoomType.REAL_NAME, new RealNameChatRoomManager());

    }

    private void checkCurrentUser(ChatRoomManager chatRoomManager) {
        if (chatRoomManager.getUserProvider().getUser() == null) {
            if (mIsInitFinish) {
                // Both callbacks ignore their input; the only effect here is starting the
                // observation.
                chatRoomManager.getUserRepository().observeCurrentUser().subscribe(new Action1<ChatRoomUser>() {
                    @Override
                    public void call(ChatRoomUser chatRoomUser) {
                        chatRoomUser.toString();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

            }
        }
    }

    public void clear() {
        // Every user provider is cast to ChatRoomSessionResource, so each registered manager's
        // provider must implement it.
        for (ChatRoomManager chatRoomManager : mChatRoomManagerMap.values()) {
            ((ChatRoomSessionResource) chatRoomManager.getUserProvider()).close();
        }

        mIsInitFinish = false;
    }

    public ChatRoomManager getChatRoomManager(ChatRoomType type) {
        // The type must have a registered manager, because checkCurrentUser dereferences it before
        // it is returned.
        checkCurrentUser(mChatRoomManagerMap.get(type));
        return mChatRoomManagerMap.get(type);
    }

    public void registerChatRoomManager(ChatRoomType type, ChatRoomManager manager) {
        // Any existing manager for the type is replaced without being closed.
        if (mChatRoomManagerMap.containsKey(type)) {
            mChatRoomManagerMap.remove(type);
        }

        mChatRoomManagerMap.put(type, manager);
    }

    public void setInitFinish() {
        mIsInitFinish = true;
    }
}
