/*
 * Defines the contract between a chat fragment and its presenter. The fragment passes in its
 * arguments and a view, and the presenter sets up a conversation, listens to its message events
 * and keeps a bounded message list that the view's adapter shows. Message events move through the
 * presenter as MessageOperation pairs of a message and what happened to it. IView exposes the
 * widgets and callbacks the presenter drives, such as the adapter, layout manager, new-message
 * pop-up and history results. In the shown implementation, onViewAttached must run before any
 * message or history result arrives, because those paths use the view without checking it.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ListView;

import com.nd.smartcan.live.chatroom.core.im.bean.LimitList;
import com.nd.smartcan.live.chatroom.impl.im.adapter.SmartLiveChatMessageAdapter;
import com.nd.smartcan.live.chatroom.impl.im.widget.HawkingLiveChatPopNewMessage;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 *  聊天界面的PRESENTER
 *
 */

public interface IChatFragmentPresenter {


    /***
     * 初始化Fragment的Arguments
     * @param arguments
     */
    void initArguments(Bundle arguments);

    /***
     * 初始化Conversation
     * @param cid
     */
    void initConversation(String cid);
    /***
     * 绑定View
     * @param view
     */
    void onViewAttached(IChatFragmentPresenter.IView view);

    /***
     * 摧毁资源
     */
    void onDestroy();

    /***
     * 初始化接口后
     */
    void afterInitConversation();

    /***
     * 检测Conversation是否为Null
     */
    void checkConversation();

    /***
     * 处理接收到的消息
     * @param sdpMessages
     */
    void doReceiveMessage(List<MessageOperation> sdpMessages);

    /***
     * 显示禁言字符串
     */
    void showForbiddenString();

    /***
     * 处理发送的消息
     * @param sdpMessage
     */
    void doSendMessage(ISDPMessage sdpMessage);

    /***
     * 发送消息
     * @param sdpMessage
     */
    void sendMessage(ISDPMessage sdpMessage);

    /***
     * 发送控制消息
     * @param dataBody
     */
    void sendCtlMessage(String dataBody);

    /***
     * 消息处理
     * @param msg
     * @return
     */
    boolean specialProcess(ISDPMessage msg);

    /**
     * Returns the bounded list the presenter fills. In ChatFragmentPresenter its change listener
     * forwards adds, removes and sets to the adapter as item notifications at the same positions.
     */
    LimitList<ISDPMessage> getSdpMessages();

    /***
     * 获取对方的ID
     * @return
     */
    String getContactId();
    /***
     * 获取Conversation
     * @return
     */
    Conversation2 getConversation();

    /***
     * 获取历史消息
     * @param size
     * @param isLiveMode
     */
    void getHistroyMessage(int size,int isLiveMode);
    /**
     * Widgets and callbacks the presenter reaches through the fragment. The presenter holds a
     * single instance, set by onViewAttached.
     */
    interface IView {

        View getBottomView();
        /**
         * Adapter for the message list. The list listener skips notifying while this returns null.
         */
        SmartLiveChatMessageAdapter getAdapter();
        /**
         * The presenter casts this to ChatUIInterface to report chat errors and new messages.
         */
        FragmentActivity getHostActivity();
        ListView getRvMessages();

        /***
         * 获取是否点击悬浮框
         * @return
         */
        boolean checkShowPopMessage();

        /***
         * 设置编辑框
         * @param msg
         */
        void setEditValue(String msg);

        /***
         * 获取进来Fragment的布局
         * @return
         */
        LinearLayoutManager getLayoutManager();
        /**
         * Pop-up that counts new messages. doReceiveMessage raises its count for each stored
         * message, except a read one while the count is still zero.
         */
        HawkingLiveChatPopNewMessage get_tv_new_message();
        View.OnClickListener getOnTextClick();

        /**
         * Source of the bundle handed to initArguments.
         */
        Bundle getFragmentArguments();

        /**
         * While this returns true, received messages are not marked read and the forbidden notice
         * is not shown.
         */
        boolean IsPause();


        /***
         * 添加历史消息
         */
        void addHistroyData(List<ISDPMessage> sdpMessages);
        /**
         * Called when history paging reaches the first message, that is, when the smallest loaded
         * id is at or below 1.
         */
        void hasNoHistroyData();

        /**
         * Called when a history request fails.
         */
        void getHistroyDataError();
        /**
         * Shows a string resource. The shown presenter uses it for the send-failure notice.
         */
        void toast(int resId);

    }
    /**
     * Pairs a message with what happened to it, so events of several kinds can share one stream.
     * Both fields are public and mutable.
     */
    class MessageOperation {
        public ISDPMessage message;
        public MsgOperType operation;

        public MessageOperation(ISDPMessage message, MsgOperType operation) {
            this.message = message;
            this.operation = operation;
        }
    }

    /**
     * In the shown presenter, receive events are batched, while send, delete and recalled events
     * go to a real-time stream whose handler acts only on send.
     */
    enum MsgOperType {
        receive, status_change, delete,
        send, recalled
    }

    /**
     * Empty in ChatFragmentPresenter, which leaves it to subclasses.
     */
    void onFinished();

}
