/*
 * Decorates chat room messages. It resolves the sender and decides whether a message is the user's
 * own by checking both the logged-in user id and the anonymous chat room user. It marks every
 * message as not saved to the database.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import androidx.annotation.Nullable;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageDecorator;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.manager.ChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.manager.model.ChatRoomUser;
import com.nd.android.im.chatroom_sdk.sdk.manager.provider.ChatRoomUserProvider;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;

public class ChatRoomMessageDecorator implements IMessageDecorator {
    /**
     * Captured once from the message; a null sender is treated by isFromSelf as the user's own
     * message.
     */
    private String mSender;

    public ChatRoomMessageDecorator(IMMessage message) {
        mSender = message.getSender();
    }

    @Nullable
    public static ChatRoomUser getCurrentUser() {
        ChatRoomManager chatRoomManager = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(ChatRoomType
                .ANONYMOUS);
        if (chatRoomManager == null) {
            return null;
        }

        ChatRoomUserProvider userProvider = chatRoomManager.getUserProvider();
        if (userProvider == null) {
            return null;
        }

        return userProvider.getUser();
    }

    @Override
    public String getSender() {
        String sender = mSender;
        // A null sender first falls back to the anonymous chat room user, whose id is cached in
        // mSender. Otherwise it falls back to the logged-in id, which is not cached, so later
        // calls try the anonymous user again.
        if (sender == null) {
            ChatRoomUser currentUser = getCurrentUser();
            if (currentUser != null) {
                mSender = currentUser.getId();
                return mSender;
            }
            sender = AppContext.getCurrentUserId();
        }
        return sender;
    }

    @Override
    public boolean isFromSelf() {
        String sender = mSender;
        if (sender == null) {
            return true;
        }
        // The logged-in id is matched first; only on a mismatch is the anonymous user's id
        // compared.
        boolean isFromSelf = sender.equals(AppContext.getCurrentUserId());
        if (!isFromSelf) {
            ChatRoomUser currentUser = getCurrentUser();
            if (currentUser != null) {
                isFromSelf = mSender.equals(currentUser.getId());
            }
        }
        return isFromSelf;
    }

    @Override
    public boolean isSaveDb() {
        return false;
    }
}
