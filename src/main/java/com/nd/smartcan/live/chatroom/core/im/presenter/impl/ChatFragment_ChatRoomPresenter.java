/*
 * Presenter base for a chat-room screen. It binds the fragment to an IM conversation for one chat
 * room, logs into that room and turns login status and kick-off notifications into view calls.
 * initConversation reuses or creates the conversation and then runs afterInitConversation, which
 * subscribes to login status and starts the login. onDestroy releases the conversation and drops
 * that subscription. Incoming messages pass through specialProcess, which consumes system
 * notifications. The login, status and release paths cast mConversation to ChatRoomConversation,
 * so whenever it is non-null it must hold that type.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter.impl;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomConversation;
import com.nd.android.im.chatroom_sdk.sdk.core.chatroom.ChatRoom;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.KickedReason;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.base.SmartChatRoomSDPManager;
import com.nd.smartcan.live.chatroom.core.im.constanct.EnumDescriptionParser;
import com.nd.smartcan.live.chatroom.core.im.msgtype.LiveNetworkStatusBody;
import com.nd.smartcan.live.chatroom.core.im.presenter.IChatFragment_ChatRoomPresenter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import com.nd.android.coresdk.common.utils.NetworkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Package-private and abstract; subclasses such as the real-name presenter only supply the view,
 * room type and entity through the constructor.
 */
abstract class ChatFragment_ChatRoomPresenter extends ChatFragmentPresenter implements IChatFragment_ChatRoomPresenter {
    /**
     * Login-status subscription made in afterInitConversation and cancelled in onDestroy; each
     * afterInitConversation call overwrites it.
     */
    private Subscription mLoginSubscription;
    /**
     * Entity handed to createConversation when no conversation exists yet for the requested id.
     */
    private MessageEntity mEntity;
    private IChatFragment_ChatRoomPresenter.IView mViewCallback;
    /**
     * Chooses which chat room manager getChatRoom asks for the cached room.
     */
    private ChatRoomType mChatRoomType;


    /**
     * The three fields are assigned before onViewAttached is called, so they are already set when
     * the parent's attach step runs.
     */
    ChatFragment_ChatRoomPresenter(IChatFragment_ChatRoomPresenter.IView view, ChatRoomType chatRoomType, MessageEntity entity) {
        mViewCallback = view;
        mChatRoomType = chatRoomType;
        mEntity = entity;
        onViewAttached(view);
    }

    @Override
    public void afterInitConversation() {
        // The parent step runs first. The status subscription below is set up before loginChatRoom
        // at the end, so it is already listening when the login starts.
        super.afterInitConversation();
        if (null == mConversation) {//conversation为空时，服务器不可用
            mViewCallback.showNoChatServer();
            return;
        }

        //正常创建会话监听登录事件
        mLoginSubscription = ((ChatRoomConversation) mConversation).getLoginStatusObservable()
                .compose(ObservableHelper.scheduler())
                .subscribe(new Subscriber<ChatRoomLoginStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failure of the status stream is shown the same way as a failed login, as
                    // the no-server state.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mViewCallback.showNoChatServer();
                    }

                    @Override
                    public void onNext(ChatRoomLoginStatus status) {
                        if (mViewCallback == null) {
                            return;
                        }
                        // Only LOGINING, FAIL and SUCCESS change the view; any other status is
                        // ignored.
                        switch (status) {
                            case LOGINING:
                                mViewCallback.showLoginingChatServer();
                                break;
                            case FAIL:
                                mViewCallback.showNoChatServer();
                                break;
                            case SUCCESS:
                                mViewCallback.showLoginSuccessChatServer();
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Starts the login; loginChatRoom returns without doing anything if the room is already
        // logged in.
        loginChatRoom();
    }

    @Override
    public ChatRoom getChatRoom() {
        // With no contact id there is nothing to look up, so null is returned. Otherwise the room
        // comes from the cache of the manager for mChatRoomType, keyed by mContactId.
        if (TextUtils.isEmpty(mContactId)){
            return null;
        }
        return ChatRoomManagerFactory.INSTANCE
                .getChatRoomManager(mChatRoomType)
                .getChatRoomCache()
                .getChatRoom(mContactId);
    }

    @Override
    public void initConversation(String chatRoomId) {
        // The current conversation is kept only when its id equals chatRoomId. Otherwise an
        // existing conversation is looked up first, and a CHATROOM conversation is created only if
        // none exists. afterInitConversation runs in every case, including reuse, so each call
        // subscribes again and retries the login.
        if (mConversation == null
                || !mConversation.getConversationId().equals(chatRoomId)) {
            mConversation = _IMManager.instance.getConversation(chatRoomId);
            if (mConversation == null) {
                mConversation = _IMManager.instance.createConversation(chatRoomId, mContactId, EntityGroupType.CHATROOM, mEntity);
            }
        }
        afterInitConversation();
    }

    @Override
    public boolean isLoginSuccess() {
        // False when there is no conversation; otherwise the result is the chat room
        // conversation's own login state.
        return mConversation != null && ((ChatRoomConversation) mConversation).isLoginSuccess();
    }

    @Override
    public void loginChatRoom() {
        // Does nothing without a conversation or when already logged in, so repeated calls do not
        // start a second login.
        if (mConversation != null && !((ChatRoomConversation) mConversation).isLoginSuccess()) {
            // Connectivity is checked through the host activity. When offline, the view gets a
            // toast and the no-server state, and no login is attempted.
            if (NetworkUtils.isNetworkAvailable(mViewCallback.getHostActivity())){
                mViewCallback.showLoginingChatServer();
                ((ChatRoomConversation) mConversation).loginChatRoom();
            } else {
                mViewCallback.toast(R.string.smart_chat_room_network_invalid);
                mViewCallback.showNoChatServer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The chat room conversation is released first; the login subscription is then cancelled
        // only if it exists and is still active.
        if (mConversation != null) {
            ((ChatRoomConversation) mConversation).release();
        }
        if (mLoginSubscription != null && !mLoginSubscription.isUnsubscribed()) {
            mLoginSubscription.unsubscribe();
        }

    }

    @Override
    public void sendCtlMessage(String param) {
        // Wraps param in a network-status body, converts it to an SDP message and sends it through
        // the current conversation. When there is no conversation, the message is dropped without
        // any notice.
        LiveNetworkStatusBody body = new LiveNetworkStatusBody();
        body.setParam(param);

        IMMessage message = new IMMessage(body);
        SDPMessageImpl messageImpl = MessageConverter.convert(message);
        Conversation2 conversation2 = getConversation();
        if (conversation2 != null) {
            conversation2.sendMessage(messageImpl);
        }
    }

    @Override
    public void sendMessage(ISDPMessage isdpMessage) {
        // Not being logged in only produces a toast; the message is still passed on to the
        // parent's sendMessage.
        if (!isLoginSuccess()) {
            mViewCallback.toast(R.string.smart_chat_room_server_invalid);
        }
        super.sendMessage(isdpMessage);
    }

    @Override
    public void setSdpMessages(List<ISDPMessage> msgs) {
        // Replaces the contents in place: the list is cleared first, so a null or empty argument
        // leaves mSdpMessages empty.
        mSdpMessages.clear();
        if (CollectionUtils.isEmpty(msgs)) {
            return;
        }
        mSdpMessages.addAll(msgs);
    }

    @Override
    public void showForbiddenString() {
        mViewCallback.toast(R.string.smart_chat_room_forbidden_p2p);
    }

    /**
     * Returns true when the message is consumed here. Any system message with a non-null notify
     * counts, except a kick-off whose reason cannot be read. A null message, a non-system message
     * or a null notify returns false. For a kick-off, the reason's resource id picks the action.
     * smart_chat_room_kicked_you shows a blocking dialog. smart_chat_room_kicked_self shows a
     * similar dialog when loginType equals 2, and the forced-logout view otherwise. Any other id
     * is consumed with no action.
     */
    @Override
    public boolean specialProcess(final ISDPMessage sdpMessage) {

        if (sdpMessage == null) {
            return false;
        }
        if (sdpMessage instanceof ISystemMessage) {
            SystemNotify systemNotify;
            systemNotify = ((ISystemMessage) sdpMessage).getSystemNotify();

            if (systemNotify != null) {
                if (systemNotify == SystemNotify.CHATROOM_KICKOFF) {
                    // The reason is read from the "content" field of the raw JSON; a parse failure
                    // leaves reason null.
                    String rawMessage = sdpMessage.getRawMessage();
                    KickedReason reason = null;
                    try {
                        JSONObject jsonObject = new JSONObject(rawMessage);
                        String content = jsonObject.optString("content"); // 系统提示的内容
                        reason = KickedReason.getReason(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A null reason, including after a JSON failure, returns false so that the
                    // kick-off is not consumed.
                    if (reason == null) {
                        return false;
                    }
                    int reasonResId = EnumDescriptionParser.getKickedReasonResBy(reason);
                    if (reasonResId == R.string.smart_chat_room_kicked_you) {
                        // Android dialogs must be built and shown on the UI thread, so the whole
                        // dialog setup is posted there.
                        ApfUiThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String content = SmartChatRoomSDPManager.getAppContext().getResources().getString(R.string.smart_chat_room_be_asked_out_of_the_room);

                                final MaterialDialog mDialog = new MaterialDialog.Builder(mViewCallback.getBottomView().getContext())
                                        .content(content)
                                        .positiveText(SmartChatRoomSDPManager.getAppContext().getString(R.string.smart_chat_room_sure))
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                // Tapping the button dismisses the dialog and closes
                                                // the page.
                                                if (materialDialog!=null&&materialDialog.isShowing()){
                                                    materialDialog.dismiss();
                                                }
                                                mViewCallback.finishActivity();
                                            }
                                        })
                                        .build();
                                // Not cancelable, so back presses and outside taps cannot close
                                // it; only the button or the five-second timer ends it.
                                mDialog.setCancelable(false);
                                mDialog.show();

                                // Close the dialog and the page automatically after 5 seconds
                                Observable.timer(5, TimeUnit.SECONDS)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                // The isShowing check makes the timer do nothing
                                                // once the button has dismissed the dialog. For
                                                // example, a tap after two seconds finishes the
                                                // activity once, and the timer firing at five
                                                // seconds finds the dialog hidden and skips a second
                                                // finishActivity.
                                                if (mDialog!=null&&mDialog.isShowing()){
                                                    mDialog.dismiss();
                                                    mViewCallback.finishActivity();
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });
                            }
                        });


                    } else if ( reasonResId == R.string.smart_chat_room_kicked_self ) {
                        // loginType is an inherited field; only the value 2 gets the dialog, and
                        // every other value takes the forced-logout branch.
                        if (loginType == 2L) {

                            ApfUiThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String content = SmartChatRoomSDPManager.getAppContext().getResources().getString(R.string.smart_chat_room_already_logged_in_at_another_end);

                                    final MaterialDialog mDialog = new MaterialDialog.Builder(mViewCallback.getBottomView().getContext())
                                            .content(content)
                                            .positiveText(SmartChatRoomSDPManager.getAppContext().getString(R.string.smart_chat_room_sure))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                    if (materialDialog!=null&&materialDialog.isShowing()){
                                                        materialDialog.dismiss();
                                                    }
                                                    mViewCallback.finishActivity();
                                                }
                                            })
                                            .build();
                                    // Same non-cancelable dialog and timed auto-close as the
                                    // branch above, differing only in its message.
                                    mDialog.setCancelable(false);
                                    mDialog.show();

                                    // Close the dialog and the page automatically after 5 seconds
                                    Observable.timer(5, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Long>() {
                                                @Override
                                                public void call(Long aLong) {
                                                    if (mDialog!=null&&mDialog.isShowing()){
                                                        mDialog.dismiss();
                                                        mViewCallback.finishActivity();
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }
                            });

                        } else {
                            // Posting through the bottom view runs showForceLoginout on the UI
                            // thread, and mViewCallback is checked again when the runnable
                            // actually runs.
                            mViewCallback.getBottomView().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mViewCallback != null) {
                                        mViewCallback.showForceLoginout();
                                    }
                                }
                            });
                        }

                    }


                }
                // Reached for every non-null notify, kick-off or not, so all such system messages
                // are reported as handled.
                return true;
            }

        }
        return false;
    }
}
