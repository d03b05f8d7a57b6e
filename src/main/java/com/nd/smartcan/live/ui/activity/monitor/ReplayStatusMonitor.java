/*
 * Keeps a replay viewing session alive on the server. A start-watch request returns a replay id
 * and hid, which start a heartbeat that sends an extend-watch request at once and then every 120
 * seconds on the main thread. Two subscriptions track the state: the start request and the
 * heartbeat timer, and startWatchReplayTimer does nothing while either is active.
 * stopWatchHeartBeatTimer cancels both and sends the end-watch request only when a heartbeat was
 * running. The request DAOs are built with the ids of their first call and reused afterwards.
 */
package com.nd.smartcan.live.ui.activity.monitor;

import com.nd.smartcan.live.bean.request.LiveReplayStartWatchRequest;
import com.nd.smartcan.live.bean.response.LiveReplayStartWatchResp;
import com.nd.smartcan.live.dao.LiveReplayEndWatchDao;
import com.nd.smartcan.live.dao.LiveReplayExtendWatchDao;
import com.nd.smartcan.live.dao.LiveReplayStartWatchDao;
import com.nd.smartcan.live.ui.activity.monitor.subscribe.Action1Subscribe;
import com.nd.smartcan.live.ui.activity.monitor.subscribe.SimpleSubscribe;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReplayStatusMonitor implements IReplayStatusMonitor {

    private static final String TAG = "ReplayStatusMonitor";
    private LiveReplayStartWatchDao mLiveReplayStartWatchDao;
    private LiveReplayEndWatchDao mLiveReplayEndWatchDao;
    private LiveReplayExtendWatchDao mLiveReplayExtendWatchDao;

    /**
     * Heartbeat interval subscription; while it is active, extend requests keep being sent.
     */
    private Subscription mReplaymaintainWatchTimer;

    private Subscription mStartWatchSubscription;

    // 录像播放信息
    private String replay_id;
    private String hid;

    /**
     * Heartbeat period in seconds, used with TimeUnit.SECONDS.
     */
    private static final int ReplayExtendInterval = 120;

    private Object lockObject = new Object();


    public ReplayStatusMonitor() {
    }

    public ReplayStatusMonitor(String replay_id) {
        this.replay_id = replay_id;
    }

    @Override
    public void endWatchHeartBeatTimer(String replay_id, String hid) {
        // Built only once with the first replay_id and hid, so later calls with other ids still
        // end the first session.
        if(mLiveReplayEndWatchDao == null) {
            mLiveReplayEndWatchDao = new LiveReplayEndWatchDao(replay_id, hid);
        }

        // Sends the request with a null argument; nothing here waits for or reads its result.
        mLiveReplayEndWatchDao.getObservable(null).subscribe(new SimpleSubscribe());
    }

    public String getHid() {
        return hid;
    }

    public String getReplay_id() {
        return replay_id;
    }

    /**
     * 心跳维护 回放观看心跳定时器
     */
    @Override
    public void maintainWatchReplayTimer(final String replay_id, String hid) {
        // Also built only once, so every heartbeat extends the ids given on the first call.
        if(mLiveReplayExtendWatchDao == null) {
            mLiveReplayExtendWatchDao = new LiveReplayExtendWatchDao(replay_id, hid);
        }

        mLiveReplayExtendWatchDao.getObservable(null).subscribe(new SimpleSubscribe());
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    @Override
    public void startWatchReplayTimer(String rid) {
        // A running heartbeat or an active start request makes this a no-op, so repeated calls
        // never stack timers.
        if(mReplaymaintainWatchTimer != null && !mReplaymaintainWatchTimer.isUnsubscribed()) {
            return;
        }
        if(mStartWatchSubscription != null && !mStartWatchSubscription.isUnsubscribed()) {
            return;
        }

        if(mLiveReplayStartWatchDao == null) {
            // Bound to the first rid; a later call with another rid reuses this DAO.
            mLiveReplayStartWatchDao = new LiveReplayStartWatchDao(rid);
        }

        // The request carries the platform name "android".
        LiveReplayStartWatchRequest liveReplayStartWatchRequest = new LiveReplayStartWatchRequest("android");

        mStartWatchSubscription = mLiveReplayStartWatchDao.getObservable(liveReplayStartWatchRequest)
                .subscribe(new Action1<LiveReplayStartWatchResp>() {
                    @Override
                    public void call(final LiveReplayStartWatchResp liveReplayStartWatchResp) {

                        // Stores the server-issued ids so callers can read them through
                        // getReplay_id and getHid.
                        setReplay_id(liveReplayStartWatchResp.getReplay_id());
                        setHid(liveReplayStartWatchResp.getHid());

                        // Cancels any earlier heartbeat before replacing the field, so two timers
                        // never run at once.
                        if(mReplaymaintainWatchTimer != null && !mReplaymaintainWatchTimer.isUnsubscribed()) {
                            mReplaymaintainWatchTimer.unsubscribe();
                        }
                        // An initial delay of 0 sends the first extend immediately, then at 120,
                        // 240 seconds and so on.
                        mReplaymaintainWatchTimer = Observable.interval(0, ReplayExtendInterval, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())   // 选择执行在主线程
                                .subscribe(new Action1Subscribe<Long>() {
                                    @Override
                                    public void onNext(Long l) {
                                        // Passes the ids from this response, not the stored
                                        // fields, although the extend DAO keeps the ids of its
                                        // first call.
                                        maintainWatchReplayTimer(liveReplayStartWatchResp.getReplay_id(),
                                                liveReplayStartWatchResp.getHid());
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed start is only printed, and no heartbeat is created.
                        Throwable e = throwable;
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void stopWatchHeartBeatTimer(String replay_id, String hid) {
        // Cancels a pending start first, so its response cannot start a heartbeat after the stop.
        if(mStartWatchSubscription != null) {
            mStartWatchSubscription.unsubscribe();
            mStartWatchSubscription = null;
        }
        // The end request goes out only when a heartbeat was active, so stopping before the start
        // response arrives sends none. The ids come from the arguments, not from the stored
        // fields.
        if(mReplaymaintainWatchTimer != null && !mReplaymaintainWatchTimer.isUnsubscribed()) {
            mReplaymaintainWatchTimer.unsubscribe();
            mReplaymaintainWatchTimer = null;
            endWatchHeartBeatTimer(replay_id, hid);
        }

    }

}
