/*
 * Concrete presenter for real-name chat rooms that adds no behavior of its own; it passes the
 * view, room type and entity straight to the abstract chat room presenter.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter.impl;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.smartcan.live.chatroom.core.im.presenter.IChatFragment_ChatRoomPresenter;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatFragment_RealNameRoomPresenter extends ChatFragment_ChatRoomPresenter {

    public ChatFragment_RealNameRoomPresenter(IChatFragment_ChatRoomPresenter.IView view, ChatRoomType chatRoomType, MessageEntity entity) {
        super(view, chatRoomType, entity);
    }


}
