/*
 * Ends a viewing session by sending a DELETE for the broadcast, seat and watch type. The request
 * is wrapped in an Observable that runs on the IO scheduler, retries under Retry(2) and delivers
 * on the main thread. getObservable stores the three values in fields, and getResourceUri reads
 * them when the request is built.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.PlayParams;
import com.nd.smartcan.live.dao.base.BaseDao;
import com.nd.smartcan.live.dao.commom.Retry;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 心跳停止，直播间观看端信号结束
 */
public class LiveChargingFinishDao extends BaseDao<PlayParams> {
    private String bid;
    private String hid;
    private int watch_type;
    public LiveChargingFinishDao(){
        super();
    }
    /**
     * 注意，会删除对应的播放参数
     */
    public Observable<PlayParams> getObservable(String bid, String hid, int watch_type){
        // These fields are read only when delete() runs at subscription. Calling getObservable
        // again on the same instance before subscribing therefore changes where the earlier
        // observable sends its request.
        this.bid = bid;
        this.hid = hid;
        this.watch_type = watch_type;

        return Observable.create(new Observable.OnSubscribe<PlayParams>() {
            @Override
            public void call(Subscriber<? super PlayParams> subscriber) {
                try{
                    subscriber.onNext(delete());
                }catch (Exception e){
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected String getResourceUri() {
        // Example: bid 12, hid h1 and watch_type 2 give host/api/broadcasts/12/actions/watch/h1/2.
        return String.format(SmartLiveEnvironment.getLiveServerHost() +"/api/broadcasts/%s/actions/watch/%s/%d", bid, hid, watch_type);
    }
}
