/*
 * Extends the chat presenter contract for chat rooms. It adds logging into the room, reading the
 * room object and its login state, and replacing the message list. Its view adds callbacks for
 * login progress, success and failure, forced logout, and closing the activity.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter;

import com.nd.android.im.chatroom_sdk.sdk.core.chatroom.ChatRoom;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IChatFragment_ChatRoomPresenter extends IChatFragmentPresenter{

    /***
     * 登录聊天室
     */
    void loginChatRoom();

    /***
     * 得到ChatRoom
     */
    ChatRoom getChatRoom();

    /***
     * 得到是否连接成功
     */
    boolean isLoginSuccess();

    /***
     * 设置Message
     * @param msgs
     */
    void setSdpMessages(List<ISDPMessage> msgs);

    /**
     * Chat-room view that adds login and exit states on top of the base chat view.
     */
    public static interface IView extends IChatFragmentPresenter.IView{
        /***
         * 关闭Activity
         */
        void finishActivity();
        /***
         * 显示正在登录ChatServer
         */
        void showLoginingChatServer();
        /***
         * 显示登录成功ChatServer
         */
        void showLoginSuccessChatServer();

        /***
         * 显示登录失败信息
         */
        void showNoChatServer();

        /***
         * 强制退出界面
         */
        void showForceLoginout();

    }

}
