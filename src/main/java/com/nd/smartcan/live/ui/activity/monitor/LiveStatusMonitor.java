/*
 * Runs the network side of a live session through RxJava. It sends one-shot seat-out and
 * charge-finish requests, runs a polling charge heartbeat, and runs a polling broadcast-status
 * check whose results go to an ILiveStateChangeCallback. Each polling stream is held in a
 * Subscription field, and a non-null field means that stream is running, so repeated start calls
 * do nothing until the matching stop method clears the field. Both DAOs are created on first use
 * and then reused, so the broadcast DAO keeps the style and bid of the first startLiveCheck call.
 */
package com.nd.smartcan.live.ui.activity.monitor;

import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.live.bean.PlayParams;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.response.LiveSeatResp;
import com.nd.smartcan.live.dao.IVideoLiveBroadcastDao;
import com.nd.smartcan.live.dao.LiveChargingFinishDao;
import com.nd.smartcan.live.dao.LiveChargingMaintainDao;
import com.nd.smartcan.live.dao.LiveSeatOutDao;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class LiveStatusMonitor implements ILiveStatusMonitor {

    private static final String TAG = "LiveStatusMonitor";

    private LiveChargingMaintainDao mLiveChargingMaintainDao;
    private IVideoLiveBroadcastDao mVideoLiveBroadcastDao;

    private Subscription mLiveChargingMaintainSubscription;
    private Subscription mPollingBroadcastSubscription;

    private ILiveStateChangeCallback mLiveStateChangeCallback;
    /**
     * Shared by the status poll's onNext and by stopLiveCheck, so dispatching a callback and
     * unsubscribing the poll never overlap.
     */
    private Object lockObject = new Object();

    public LiveStatusMonitor(ILiveStateChangeCallback iLiveStateChangeCallback) {
        this.mLiveStateChangeCallback = iLiveStateChangeCallback;
    }

    @Override
    public void liveSeatOut(String token, String bid) {
        // String.valueOf turns a null token into the text "null" rather than throwing. The result
        // and any error are ignored, so this request is fire-and-forget.
        new LiveSeatOutDao().getObservable(String.valueOf(token), bid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveSeatResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LiveSeatResp liveSeatResp) {
                    }
                });
    }

    @Override
    public void maintainChargeTimer(String token, final String bid, final int timer_back_id) {
        if (mLiveChargingMaintainDao == null) {
            mLiveChargingMaintainDao = new LiveChargingMaintainDao();
        }

        // Returns early while a heartbeat is running, so a second call with another bid or timer
        // id is ignored until stopChargeTimer clears the field.
        if (mLiveChargingMaintainSubscription != null) {
            return;
        }

        // The DAO's polling observable repeats the heartbeat request, and every emission and error
        // is dropped on the main thread. An error ends the stream without clearing the field, so
        // later calls still return early.
        mLiveChargingMaintainSubscription = mLiveChargingMaintainDao.getObservableByPolling(String.valueOf(token), bid, timer_back_id)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayParams>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlayParams playParams) {
                    }
                });
    }

    @Override
    public void startLiveCheck(final int broadcastStyle, final String bid, final String accountToken) {
        // Created only once, so later calls with a different broadcastStyle or bid still poll
        // through the first DAO.
        if (mVideoLiveBroadcastDao == null) {
            mVideoLiveBroadcastDao = IVideoLiveBroadcastDao.newInstance(broadcastStyle, String.valueOf(bid));
        }


        // The subscription field doubles as the running flag, so at most one status poll is active
        // at a time.
        if (mPollingBroadcastSubscription == null) {
            mPollingBroadcastSubscription = mVideoLiveBroadcastDao.getObservableByPolling(accountToken)
                    .subscribe(new Subscriber<VideoLiveBroadcast>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure, clears the subscription and subscribes again with the
                            // same arguments and the same DAO, so polling restarts after every
                            // error.
                            stopLiveCheck();
                            startLiveCheck(broadcastStyle, bid, accountToken);
                        }

                        @Override
                        public void onNext(VideoLiveBroadcast videoLiveBroadcast) {
                            if (videoLiveBroadcast == null) {
                                return;
                            }

                            // 直播中 或者 暂停中
                            synchronized (lockObject) {
                                // Only a living broadcast with a non-empty play path, or a paused
                                // one, reaches the callback; every other state is dropped.
                                if (videoLiveBroadcast.isLiving()) {
                                    if (StringUtils.isEmpty(videoLiveBroadcast.getPlayPath())) {
                                        return;
                                    }
                                    // A living broadcast with a different bid means the stream has
                                    // switched, so the callback is told to exit instead of
                                    // updating. For example, watching bid A and receiving B calls
                                    // onExit.
                                    if (!videoLiveBroadcast.getBid().equals(bid)) {//直播切换
                                        mLiveStateChangeCallback.onExit();
                                    } else {
                                        mLiveStateChangeCallback.onLiveStateChange(videoLiveBroadcast);
                                    }
                                } else if (videoLiveBroadcast.isPause()) {
                                    mLiveStateChangeCallback.onLiveStateChange(videoLiveBroadcast);
                                }
                            }

                        }
                    });
        }
    }

    /**
     * 结束直播
     */
    @Override
    public void stopChargeTimer(String accountToken, final String bid, final int timer_back_id) {
        // Stops the heartbeat first and nulls the field, so maintainChargeTimer can start a new
        // heartbeat later.
        if (mLiveChargingMaintainSubscription != null) {
            mLiveChargingMaintainSubscription.unsubscribe();
            mLiveChargingMaintainSubscription = null;
        }

        // Then sends a one-shot finish request with the same token, bid and timer id. Its result
        // is ignored, and unlike the other requests it is not moved to the main thread.
        new LiveChargingFinishDao().getObservable(String.valueOf(accountToken), bid, timer_back_id)
                .subscribe(new Subscriber<PlayParams>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlayParams playParams) {
                    }
                });
    }


    @Override
    public void stopLiveCheck() {
        // Checks outside the lock to skip locking when nothing is running, then checks again
        // inside it so that two callers cannot both unsubscribe and null the field.
        if (mPollingBroadcastSubscription != null) {
            synchronized (lockObject) {
                if (mPollingBroadcastSubscription != null) {
                    mPollingBroadcastSubscription.unsubscribe();
                    mPollingBroadcastSubscription = null;
                }
            }

        }
    }
}
