/*
 * Leaves a live broadcast by sending a DELETE to the seat path for a broadcast id and a seat
 * session id, hid. getObservable stores both ids on the instance, where getResourceUri reads them,
 * and returns an Observable that runs the delete on the io scheduler and delivers on the Android
 * main thread.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.LiveSeatResp;
import com.nd.smartcan.live.dao.base.BaseDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 退出直播接口
 */
public class LiveSeatOutDao extends BaseDao<LiveSeatResp> {

    private String bid;
    private String hid;

    public Observable<LiveSeatResp> getObservable(String bid,String hid) {
        this.bid = bid;
        this.hid = hid;

        return Observable.create(new Observable.OnSubscribe<LiveSeatResp>() {
            @Override
            public void call(Subscriber<? super LiveSeatResp> subscriber) {
                try {
                    LiveSeatResp liveSeatResp = delete();
                    subscriber.onNext(liveSeatResp);
                }catch (DaoException e){
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        } ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected String getResourceUri() {
        // For example, bid b1 and hid h2 give host + /api/broadcasts/b1/actions/seat/h2.
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/actions/seat/%s",bid,hid);
    }
}
