/*
 * Polls a chat room's member count at the interval set in SmartLiveConfig. Each count is reported
 * to an IMemberChangeCallback on the main thread, and -1 is reported when the poll fails. The
 * subscription field marks a running poll: startAccountTimer does nothing while the field is set,
 * and stopAccountTimer unsubscribes and clears it so polling can start again. One
 * ChatRoomAccountDao is created in the constructor and used by every poll.
 */
package com.nd.smartcan.live.ui.activity.monitor;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.dao.ChatRoomAccountDao;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class MemberMonitor implements IMemberMonitor {

    private static final String TAG = "MemberMonitor";
    private ChatRoomAccountDao chatRoomAccountDao;

    private IMemberChangeCallback mMemberChangeCallback;

    private Subscription mChatRoomAccountSubscription;

    public MemberMonitor(IMemberChangeCallback iMemberChangeCallback) {
        this.chatRoomAccountDao = new ChatRoomAccountDao();
        this.mMemberChangeCallback = iMemberChangeCallback;
    }

    /**
     * 聊天房间成员定时查询
     */
    @Override
    public void startAccountTimer(final String roomId) {
        // Any stored subscription, even one already ended by an error, blocks a restart until
        // stopAccountTimer clears it.
        if(mChatRoomAccountSubscription != null) {
            return;
        }

        if (mChatRoomAccountSubscription != null && !mChatRoomAccountSubscription.isUnsubscribed()) {
            mChatRoomAccountSubscription.unsubscribe();
        }


        // The interval is read on each start, so a config change takes effect at the next start
        // after a stop.
        final int getsSmartLiveMemberAccountRequestInterval = SmartLiveConfig.getsSmartLiveMemberAccountRequestInterval();

        // Counts are observed on the main thread, so the callback can update the UI directly.
        mChatRoomAccountSubscription = chatRoomAccountDao.getObservableByPolling0(getsSmartLiveMemberAccountRequestInterval, roomId)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mMemberChangeCallback != null) {
                            // -1 signals a failure rather than a real count. The stream ends after
                            // an error, so no further counts arrive until the poll is stopped and
                            // started again.
                            mMemberChangeCallback.onMemberChange(-1);
                        }
                    }

                    @Override
                    public void onNext(Integer count) {
                        // A null callback is allowed; counts are then simply dropped.
                        if (mMemberChangeCallback != null) {
                            mMemberChangeCallback.onMemberChange(count);
                        }
                    }
                });
    }

    @Override
    public void stopAccountTimer() {
        // Nulling the field is what lets startAccountTimer run again.
        if (mChatRoomAccountSubscription != null) {
            mChatRoomAccountSubscription.unsubscribe();
            mChatRoomAccountSubscription = null;
        }
    }

}
