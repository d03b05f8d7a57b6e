/*
 * Base presenter for a chat fragment that turns conversation events into MessageOperation items on
 * two RxJava subjects. Received messages are buffered into 500 ms batches and handled on the main
 * thread by doReceiveMessage. Send, delete and recall events go to a real-time subject whose
 * handler acts only on sends. Both paths store qualifying chat messages in the bounded
 * mSdpMessages list, then resort it and notify the adapter. Outgoing messages get a sender header
 * on an io thread before sending, and history is paged backwards from the smallest message id
 * seen.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter.impl;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.ParamChecker;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.im.bean.LimitList;
import com.nd.smartcan.live.chatroom.core.im.msgheader.LiveSenderMessageHeader;
import com.nd.smartcan.live.chatroom.core.im.presenter.IChatFragmentPresenter;
import com.nd.smartcan.live.chatroom.impl.im.fragment.ChatUIInterface;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.bean.User;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.observer.ConversationObserver;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Subclasses must supply initConversation and sendCtlMessage, which this class does not implement.
 * They must also set mConversation before calling afterInitConversation.
 */
abstract class ChatFragmentPresenter implements IChatFragmentPresenter {
    private static final String TAG = "ChatFragmentPresenter";
    /**
     * Set by onViewAttached. Most paths use it without a null check, so it must be attached before
     * messages or history arrive.
     */
    private IView mView;
    /**
     * Recreated in initSubscriber whenever the real-time subscription is missing or has ended, so
     * every emitter calls initSubscriber before onNext.
     */
    private PublishSubject<MessageOperation> mRealTimePublishSubject;
    private Subscription mRealTimeSubscribe;
    /**
     * Created lazily once and kept across resubscriptions, so received events always feed the same
     * subject.
     */
    private PublishSubject<MessageOperation> mPostDelayRefreshSubject;
    private Subscription mPostDelaySubscribe;
    /**
     * Smallest message id reached by history paging. It starts at Integer.MAX_VALUE, so the first
     * request asks from 2147483646.
     */
    private long minMsgId = Integer.MAX_VALUE;
    /**
     * Holds the latest history request. Each call replaces it, and onDestroy unsubscribes it.
     */
    public Subscription mHistroyMessageSubscribe;
    long loginType;
    String mContactId;
    Conversation2 mConversation;
    /**
     * Capped at the engine's chat-room message limit. The listener turns list changes into adapter
     * notifications at the same indices, and skips them while no view or adapter is attached.
     */
    final LimitList<ISDPMessage> mSdpMessages = new LimitList<>(SmartLiveChatRoomEngine.getChatRoomMessageLimit(), new LimitList.OnListChangeListener() {
        @Override
        public void onAdded(int storeIndex, int count) {
            if (mView != null && mView.getAdapter() != null) {
                mView.getAdapter().notifyItemRangeInserted(storeIndex, count);
            }
        }

        @Override
        public void onRemoved(int storeIndex, int count) {
            if (mView != null && mView.getAdapter() != null) {
                mView.getAdapter().notifyItemRangeRemoved(storeIndex, count);
            }
        }

        @Override
        public void onSeted(int position) {
            if (mView != null && mView.getAdapter() != null) {
                mView.getAdapter().notifyItemChanged(position);
            }
        }
    });

    /**
     * Hook: returning true makes the observer drop a received or successfully sent message before
     * it is queued. The base implementation lets every message through.
     */
    @Override
    public boolean specialProcess(ISDPMessage msg) {
        //不做处理
        return false;
    }

    /**
     * Retry counter for the batched receive stream. Calls one to three return true; the fourth
     * returns false and resets the counter to 0. Successes never reset it, so retries count across
     * separate errors.
     */
    private boolean autoTry() {
        retryTime++;
        if (retryTime > 3) {
            retryTime = 0;
            return false;
        }
        return true;
    }
    private int retryTime = 0;
    /**
     * Registered by afterInitConversation. Each callback calls initSubscriber before emitting, so
     * the subject it uses exists and has a live subscriber.
     */
    private ConversationObserver observer = new ConversationObserver() {
        @Override
        public void onMessageDeleted(ISDPMessage message, String errMsg) {
            // Dropped only when there is neither a message nor an error text. A null message that
            // comes with error text is still queued.
            if (message == null && TextUtils.isEmpty(errMsg)) {
                return;
            }
            initSubscriber();
            final MessageOperation operation = new MessageOperation(message, MsgOperType.delete);
            mRealTimePublishSubject.onNext(operation);
        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {
            if (message == null) {
                return;
            }
            initSubscriber();
            final MessageOperation operation = new MessageOperation(message, MsgOperType.recalled);
            mRealTimePublishSubject.onNext(operation);
        }

        @Override
        public void onMessageReceived(ISDPMessage sdpMessage) {
            // Received messages use the 500 ms buffered stream, so a burst of messages is handled
            // as one batch.
            if (sdpMessage == null || specialProcess(sdpMessage)) {
                return;
            }
            initSubscriber();
            final MessageOperation operation = new MessageOperation(sdpMessage, MsgOperType.receive);
            mPostDelayRefreshSubject.onNext(operation);
        }

        @Override
        public void onMessageSend(ISDPMessage sdpMessage) {
            if (sdpMessage == null) {
                return;
            }
            // A failed send only shows a toast and is not queued. Statuses other than fail and
            // success are ignored here.
            if (sdpMessage.getStatus() == MessageStatus.SEND_FAIL) {
                //发送失败
                mView.toast(R.string.smart_chat_room_send_fail);
                return;
            }
            if (sdpMessage.getStatus() == MessageStatus.SEND_SUCCESS) {
                if (specialProcess(sdpMessage)) {
                    return;
                }
                initSubscriber();
                final MessageOperation operation = new MessageOperation(sdpMessage, MsgOperType.send);
                mRealTimePublishSubject.onNext(operation);
            }
        }
    };

    @Override
    public void initArguments(Bundle arguments) {
        // Bundle defaults apply: a missing contactId gives null and a missing loginType gives 0.
        // The arguments bundle itself must not be null.
        mContactId = arguments.getString("contactId");
        loginType = arguments.getLong("loginType");
    }

    @Override
    public void onViewAttached(IView view) {
        mView = ParamChecker.checkNotNull(view, "mView == null.");
    }

    /**
     * Detaches the observer and ends all three subscriptions. The subjects themselves are kept.
     */
    @Override
    public void onDestroy() {
        if (mConversation != null) {
            mConversation.removeConversationObserver(observer);
        }
        if (mPostDelaySubscribe != null) {
            mPostDelaySubscribe.unsubscribe();
        }
        if (mRealTimeSubscribe != null) {
            mRealTimeSubscribe.unsubscribe();
        }
        if (mHistroyMessageSubscribe != null) {
            mHistroyMessageSubscribe.unsubscribe();
        }
    }

    @Override
    public void afterInitConversation() {
        if (mConversation == null) {
            return;
        }
        // Removing before adding keeps the observer registered only once if this method is called
        // again.
        mConversation.removeConversationObserver(observer);
        mConversation.addConversationObserver(observer);
    }

    @Override
    public void checkConversation() {
        // The host activity must implement ChatUIInterface; otherwise the cast throws.
        if (mConversation == null) {
            ((ChatUIInterface) mView.getHostActivity()).onChatError();
        }
    }

    @Override
    public void doReceiveMessage(List<MessageOperation> sdpMessages) {
        // Called for its side effect; its result is not used.
        mView.checkShowPopMessage();
        for (MessageOperation msg : sdpMessages) {
            ISDPMessage sdpMsg = msg.message;
            if (sdpMsg == null) {
                continue;
            }
            if (addMessage(false, sdpMsg)) {
                // A read message raises the count only when the pop-up already counts something.
                // For example, at count 0 a read message is skipped, while at count 2 it makes the
                // count 3.
                if (sdpMsg.isRead() && mView.get_tv_new_message().getCount() == 0) {
                    continue;
                }
                mView.get_tv_new_message().addCount();
            }
        }
        // Sorting once after the whole batch means the adapter gets at most one full refresh per
        // batch.
        resortSdpMsgsAndNotify();
        // Messages received while the view is paused stay unread.
        if (!mView.IsPause()) {
            mConversation.setAllMessagesRead();
        }
    }

    /**
     * Reached from the real-time stream on the main thread. It updates a stored entry or adds a
     * new one, then resorts the list and scrolls to the bottom.
     */
    @Override
    public void doSendMessage(ISDPMessage sdpMessage) {
        if (MessageStatus.SEND_FORBIDDEN.equals(sdpMessage.getStatus())) {
            if (!mView.IsPause()) {
                showForbiddenString();
            }
        }
        final int indexOf = mSdpMessages.indexOf(sdpMessage);
        if (indexOf > -1) {
            // A successful send replaces the stored object. Any other status is only copied onto
            // the stored message.
            if (sdpMessage.getStatus() == MessageStatus.SEND_SUCCESS) {
                mSdpMessages.set(indexOf, sdpMessage);
            } else {
                mSdpMessages.get(indexOf).setStatus(sdpMessage.getStatus());
            }
        } else {
            // addMessage refuses duplicates, non-success statuses and non-chat messages. In those
            // cases nothing is resorted or scrolled.
            if (!addMessage(true, sdpMessage)) {
                return;
            }
        }
        resortSdpMsgsAndNotify();
        //滚动到最新一条消息
        mView.getLayoutManager().scrollToPosition(mSdpMessages.size() - 1);
    }

    /**
     * Does nothing while both subscriptions are live, and rebuilds whichever one is missing or
     * ended. The real-time error callback calls this again; RxJava unsubscribes a subscriber after
     * onError, so that call builds a fresh subject and subscription.
     */
    private void initSubscriber() {
        if (mPostDelaySubscribe == null || mPostDelaySubscribe.isUnsubscribed()) {
            mPostDelaySubscribe = getPostDelaySubscribe().subscribe(getPostSub());
        }
        if (mRealTimeSubscribe == null || mRealTimeSubscribe.isUnsubscribed()) {
            mRealTimePublishSubject = PublishSubject.create();
            mRealTimeSubscribe = mRealTimePublishSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MessageOperation>() {
                        @Override
                        public void call(MessageOperation operation) {
                            if (operation == null) {
                                return;
                            }
                            ISDPMessage msg = operation.message;
                            // Only send operations are acted on. Delete and recalled events reach
                            // this switch but change nothing.
                            switch (operation.operation) {
                                case send:
                                    doSendMessage(msg);
                                    break;
                                case recalled:
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            initSubscriber();
                        }
                    });
        }
    }

    /**
     * Each batch goes to doReceiveMessage. On error it unsubscribes, then subscribes a new
     * subscriber to the same subject while autoTry allows, at most three times before the counter
     * resets.
     */
    private Subscriber<List<MessageOperation>> getPostSub() {
        return new Subscriber<List<MessageOperation>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                if (ObservableHelper.isSubscribed(mPostDelaySubscribe)) {
                    mPostDelaySubscribe.unsubscribe();
                }
                if (autoTry()) {
                    mPostDelaySubscribe = getPostDelaySubscribe().subscribe(getPostSub());
                }
                if( error != null && error instanceof TimeoutException) {
                }
            }

            @Override
            public void onNext(List<MessageOperation> sdpMessages) {
                doReceiveMessage(sdpMessages);
            }
        };
    }

    /**
     * Splits events into 500 ms windows and drops empty ones, since a timed buffer emits a list
     * for every window. The resulting lists are delivered on the main thread.
     */
    private Observable<List<MessageOperation>> getPostDelaySubscribe() {
        if (mPostDelayRefreshSubject == null) {
            mPostDelayRefreshSubject = PublishSubject.create();
        }
        return mPostDelayRefreshSubject.buffer(500L, TimeUnit.MILLISECONDS)
                .filter(new Func1<List<MessageOperation>, Boolean>() {
                    @Override
                    public Boolean call(List<MessageOperation> messages) {
                        return !messages.isEmpty();
                    }
                  })
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Returns true only when the message is stored. Duplicates are rejected first, using contains
     * and therefore equals. Sends must have SEND_SUCCESS status. The host is told about a message
     * before the chat-type test, so, for example, a custom message without a listed cmd is
     * reported but not stored.
     */
    private boolean addMessage(boolean isSend, ISDPMessage message) {
        if (mSdpMessages.contains(message) || (isSend && message.getStatus() != MessageStatus.SEND_SUCCESS)) {
            return false;
        }
        notifyUiNewMessage(isSend, message);
        if (isChatMessage(message)) {
            mSdpMessages.add(message);
            return true;
        }

        return false;
    }


    /**
     * Reports only text, custom and box messages, and only when the host activity implements
     * ChatUIInterface.
     */
    private void notifyUiNewMessage(boolean isSend, ISDPMessage message) {
        if (message == null) {
            return;
        }
        if ((message instanceof ITextMessage || message instanceof ICustomMessage || message instanceof IBoxMessage)
                && mView.getHostActivity() instanceof ChatUIInterface) {
            final ChatUIInterface activity = (ChatUIInterface) mView.getHostActivity();
            if (isSend) {
                activity.onMessageSend(message);
            } else {
                activity.onMessageReceived(message);
            }
        }
    }


    /**
     * Takes a snapshot of the order, sorts the list in place by the messages' natural order, and
     * calls notifyDataSetChanged once if any position now holds a different object. For example,
     * [b, a] sorted to [a, b] differs at index 0 and refreshes, while an already sorted list sends
     * nothing.
     */
    private void resortSdpMsgsAndNotify() {
        final ISDPMessage[] buffer = new ISDPMessage[mSdpMessages.size()];
        for(int index = 0; index < mSdpMessages.size(); index++) {
            buffer[index] = mSdpMessages.get(index);
        }
        Collections.sort(mSdpMessages);
        for (int i = 0; i < mSdpMessages.size(); i++) {
            if (mSdpMessages.get(i) != buffer[i]) {
                mView.getAdapter().notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Empty in the base class; subclasses can override it to show the forbidden notice.
     */
    @Override
    public void showForbiddenString() {}

    /**
     * Null messages are ignored, and nothing is sent while there is no conversation. The header is
     * built on an io thread and the send happens on the main thread. The error callback also sends
     * the message, so a failure anywhere in building still sends it.
     */
    @Override
    public void sendMessage(final ISDPMessage message) {
        if (message == null) {
            return;
        }
        if (mConversation == null) {
            return;
        }
        Observable.just(new HashMap())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Map, Observable<ISDPMessage>>() {
                    @Override
                    public Observable<ISDPMessage> call(Map map) {

                        try{
                            // Fills user_id, nick_name and real_name (empty when the user has none,
                            // so the line falls back from the nick name to the real name) into a
                            // sender header. Any failure is swallowed and the message goes out
                            // without the header.
                            User user = UcSdk.getUserDao().getUser(UCManager.getInstance().getCurrentUser().getUserId(), null);
                            map.put("user_id", user.getUid());
                            map.put("nick_name", user.getNickname() == null ? "" : user.getNickname());
                            map.put("real_name", user.getRealName() == null ? "" : user.getRealName());
                            String value = JsonUtils.map2jsonStr(map);
                            if (!TextUtils.isEmpty(value)) {
                                message.createHeader(LiveSenderMessageHeader.class).setValue(value);
                          }
                        }catch (Exception e){
                            e.getMessage();
                        }

                        return Observable.just(message);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ISDPMessage>() {
                    @Override
                    public void call(ISDPMessage message) {
                        mConversation.sendMessage(message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mConversation.sendMessage(message);
                    }
                });
    }

    /**
     * Decides what gets stored in the list: every text and box message, plus custom messages whose
     * raw JSON has a cmd of ENTERTAINMENT_REWARD, REWARD or LIVE_VIP_BARRAGE. A JSON parse
     * IOException yields false.
     */
    public boolean isChatMessage(@NonNull ISDPMessage sdpMsg) {
        if (sdpMsg instanceof ITextMessage) {
            return true;
        }
        if (sdpMsg instanceof ICustomMessage) {
            try {
                Map map = JsonUtils.json2map(sdpMsg.getRawMessage());
                if (map != null && map.containsKey("cmd")) {
                    String cmd = map.get("cmd").toString();
                                if ("ENTERTAINMENT_REWARD".equals(cmd)
                             || "REWARD".equals(cmd)
                         || "LIVE_VIP_BARRAGE".equals(cmd)) {
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (sdpMsg instanceof IBoxMessage) {
            return true;
        }
        return false;
    }

    @Override
    public String getContactId(){
        return mContactId;
    }

    @Nullable
    @Override
    public Conversation2 getConversation() {
        return mConversation;
    }

    /**
     * Does nothing without a conversation.
     */
    @Override
    public void getHistroyMessage(int msgSize, int liveMode) {
        if(mConversation == null){
            return ;
        }
        // Pages backwards from one below the smallest id seen, never asking below 1. For example,
        // minMsgId 120 asks from 119, and minMsgId 1 asks from 1.
        long getMsgID = minMsgId - 1 > 0 ? minMsgId - 1 : 1 ;
        mHistroyMessageSubscribe = mConversation
                .getHistoryMessages(getMsgID, msgSize,liveMode)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Conversation2.ConversationMessages, List<ISDPMessage>>() {
                    @Override
                    public List<ISDPMessage> call(Conversation2.ConversationMessages conversationMessages) {
                        // A page whose smallest id is not below the stored one was already loaded,
                        // so it maps to null and adds nothing. Otherwise minMsgId moves down to
                        // that page's smallest id, on the io thread.
                        long maxID = conversationMessages.minMsgId;
                        if (minMsgId <= maxID) {//已加载过，跳过
                            return null;
                        }
                        minMsgId = maxID;
                        return conversationMessages.messages;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
                    @Override
                    public void call(List<ISDPMessage> sdpMessages) {
                        if (sdpMessages != null) {
                            // The page is reversed in place before the view receives it.
                            Collections.reverse(sdpMessages);
                            mView.addHistroyData(sdpMessages);
                        }

                        // Checked after every successful result, including skipped pages, so a
                        // request at id 1 reports end of history again.
                        if ( minMsgId <=1) {//到页头了
                            mView.hasNoHistroyData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Any failure, including one from the io-thread mapping, ends up here.
                        mView.getHistroyDataError();
                    }
                });
    }

    @Override
    public LimitList<ISDPMessage> getSdpMessages() {
        return mSdpMessages;
    }

    @Override
    public  void onFinished(){}
}
