/*
 * Wraps an IM conversation as a chat room and tracks whether the user has joined it. loginChatRoom
 * posts a join to the chat room server on an IO thread and pushes LOGINING, then SUCCESS or FAIL,
 * into a BehaviorSubject. release quits when joined, bumps a release counter and resets the status
 * to UNKNOWN. The counter lets a join answer that arrives after release be recognised as belonging
 * to an ended login.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.im.chatroom_sdk.config.ChatRoomConfig;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomLoginStatus;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * A chat room as a conversation: the user logs into it (joins it on the chat room server) before
 * its messages come, and its login status is published as it changes.
 */
public class ChatRoomConversation extends ConversationImpl<IMConversationImpl> {
    /**
     * Starts at UNKNOWN; as a BehaviorSubject it replays the latest status to each new subscriber.
     */
    private final BehaviorSubject<ChatRoomLoginStatus> mLoginStatus =
            BehaviorSubject.create(ChatRoomLoginStatus.UNKNOWN);
    private volatile int mReleaseCount;

    public ChatRoomConversation(IMConversationImpl conversation) {
        super(conversation);
    }

    public Observable<ChatRoomLoginStatus> getLoginStatusObservable() {
        return mLoginStatus.asObservable();
    }

    public boolean isLoginSuccess() {
        return mLoginStatus.getValue() == ChatRoomLoginStatus.SUCCESS;
    }

    /**
     * Joins the room in the background: LOGINING, then SUCCESS, or FAIL with the error as its
     * message.
     */
    public void loginChatRoom() {
        mLoginStatus.onNext(ChatRoomLoginStatus.LOGINING);
        // Snapshot of the release counter: if release() runs before the join answers, the two
        // differ and the answer belongs to an ended login.
        final int releaseCount = mReleaseCount;
        members("join").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                synchronized (ChatRoomConversation.this) {
                    if (releaseCount == mReleaseCount) {
                        mLoginStatus.onNext(ChatRoomLoginStatus.SUCCESS);
                        return;
                    }
                }
                // The join succeeded after release ended this login, so the room is left again;
                // quit runs outside the lock.
                quit();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                synchronized (ChatRoomConversation.this) {
                    // A failure of an ended login is dropped so it cannot overwrite the UNKNOWN
                    // that release set.
                    if (releaseCount != mReleaseCount) {
                        return;
                    }
                    ChatRoomLoginStatus status = ChatRoomLoginStatus.FAIL;
                    status.setMessage(throwable.getMessage());
                    mLoginStatus.onNext(status);
                }
            }
        });
    }

    /**
     * Leaves the room (when logged in) and ends the login.
     */
    public synchronized void release() {
        // Only a finished join is quit here; a join still in flight is quit by its own callback
        // once it sees the bumped counter.
        if (isLoginSuccess()) {
            quit();
        }
        mReleaseCount++;
        mLoginStatus.onNext(ChatRoomLoginStatus.UNKNOWN);
    }

    private void quit() {
        members("quit").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Joins or quits the room on the chat room server; an answer without the room's id is an
     * error.
     */
    private Observable<String> members(final String action) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ClientResource resource = new ClientResource(ChatRoomConfig.getChatRoomUrl()
                        + "/chatrooms/${id}/" + action);
                // The ${id} placeholder is filled with this conversation's id, e.g. id 42 with
                // action join posts to .../chatrooms/42/join.
                resource.bindArgument("id", getConversationId());
                Map<String, Object> body = new HashMap<>();
                body.put("uid", AppContext.getCurrentUserId());
                JSONObject answer = new JSONObject(resource.post(body));
                // The answer must carry the room's id; otherwise the server's message, or for
                // example "join failed", becomes the error that loginChatRoom publishes as FAIL.
                if (!answer.has("id")) {
                    throw new IllegalStateException(answer.optString("message", action + " failed"));
                }
                return answer.getString("id");
            }
        });
    }
}
