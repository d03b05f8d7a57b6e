/*
 * Keeps a viewing session alive by POSTing to the broadcast's watch address with no body, either
 * at once or after a two-minute delay. A slow reply switches the shared isSendRequest flag off for
 * thirty minutes. During that time, subscriptions complete without sending anything. The bid, hid
 * and watch type live in fields that getResourceUri reads, and postMaintainSignal rewrites them
 * just before each post.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.PlayParams;
import com.nd.smartcan.live.dao.base.BaseDao;
import com.nd.smartcan.live.dao.commom.Retry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 心跳维护，直播间观看端信号维护
 */
public class LiveChargingMaintainDao extends BaseDao<PlayParams> {
    private final String TAG = "Heartbeat-LiveChargingMaintainDao";
    /**
     * Two minutes, the delay before getObservableByPolling sends its single heartbeat.
     */
    private static final int POLLING_TIME = 2 * 60;//seconds
    private String bid;
    private String hid;
    private int watch_type;

    public LiveChargingMaintainDao(){
        super();
    }

    /**
     * Shared by every subscription on this instance; it is cleared after a slow reply and set back
     * by a 30-minute timer.
     */
    private boolean isSendRequest = true;//是否允许发送请求

    /**
     * @param watch_type 观看类型
     * @throws DaoException
     */
    private PlayParams postMaintainSignal(String bid, String hid, int watch_type) throws DaoException {
        // Reassigned at send time so the URI uses this call's values even if another getObservable
        // call changed the fields in between.
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;
        return post(null);
    }

    public Observable<PlayParams> getObservable(String bid, String hid, int watch_type){
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;

        return Observable.create(new Observable.OnSubscribe<PlayParams>() {
            @Override
            public void call(Subscriber<? super PlayParams> subscriber) {
                try{
                    // While sending is paused, the subscriber receives no value, only onCompleted.
                    if (isSendRequest) {
                        long stTimeStamp = System.currentTimeMillis();
                        PlayParams playParams = null;
                        playParams = postMaintainSignal(bid, hid, watch_type);
                        long etTimeStamp = System.currentTimeMillis();
                        // Example: a post taking 4200 ms exceeds the 3000 ms threshold. Its result
                        // is still emitted, but further heartbeats from this instance are skipped
                        // until the 1800-second timer sets the flag back.
                        if ((etTimeStamp - stTimeStamp) > (3 * 1000)) {
                            isSendRequest = false;
                            //大于阀值,延迟请求连续调用.
                            Observable.timer(30 * 60, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            isSendRequest = true;
                                        }
                                    });
                        }

                        subscriber.onNext(playParams);
                    }
                }catch (Exception e){
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3))
                .subscribeOn(Schedulers.io());
    }

    public Observable<PlayParams> getObservableByPolling(String bid, String hid, int watch_type) {
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;

        // Observable.timer fires once after POLLING_TIME, so each subscription yields one delayed
        // getObservable run, which itself honours the pause flag.
        return Observable.timer(POLLING_TIME, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<PlayParams>>() {
                    @Override
                    public Observable<PlayParams> call(Long aLong) {
                        return getObservable(bid,hid,watch_type);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost() +"/api/broadcasts/%s/actions/watch/%s/%d",  bid, hid, watch_type);
    }
}
