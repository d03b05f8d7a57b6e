/*
 * Starts a viewing session by POSTing the watch type and seat hid to the broadcast's watch
 * address, and returns the play parameters the server sends back. requestPlayParams does the
 * blocking work and is also called directly by the broadcast loaders. getObservable wraps it on
 * the IO scheduler with Retry(3).
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.PlayParams;
import com.nd.smartcan.live.bean.request.PlayParamsDaoRequest;
import com.nd.smartcan.live.dao.base.BaseDao;
import com.nd.smartcan.live.dao.commom.Retry;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 心跳开始，在直播间，播放时请求
 */
public class LiveChargingStartDao extends BaseDao<PlayParams> {

    private final String TAG = "Heartbeat-LiveChargingStartDao";
    /**
     * Read by getResourceUri, so it must be set before post() runs; both entry points assign it
     * first.
     */
    private String bid;//直播ID

    public LiveChargingStartDao(){
        super();
    }

    /**
     *
     * @param bid 直播间的ID
     * @return
     */
    public Observable<PlayParams> getObservable(String bid, int watch_type , String hid){
        this.bid = bid;
        return Observable.create(new Observable.OnSubscribe<PlayParams>() {
            @Override
            public void call(Subscriber<? super PlayParams> subscriber) {
                try{
                    subscriber.onNext(requestPlayParams(bid, watch_type, hid));
                }catch (Exception e){
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3))
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost() +"/api/broadcasts/%s/actions/watch", bid);
    }

    PlayParams requestPlayParams(String bid,int watchType ,String seatHid) throws DaoException {
        this.bid = bid;
        PlayParams playParams = post(new PlayParamsDaoRequest(watchType, seatHid));
        // The requested watch type is stamped onto the result, so the parameters record which type
        // they were issued for.
        playParams.setCurrentWatchType(watchType);
        return playParams;
    }
}
