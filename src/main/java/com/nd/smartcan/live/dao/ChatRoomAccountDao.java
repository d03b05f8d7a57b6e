/*
 * Reads the number of people in a broadcast's chat room from the live server's num endpoint, once
 * or by polling. getObservalble0 stores the broadcast id on the instance for getResourceUri,
 * fetches the JSON on the io scheduler and emits its num value; the polling method repeats that
 * fetch on a timer.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.dao.base.BaseDao;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取聊天频道人数
 */
public class ChatRoomAccountDao extends BaseDao<String> {

    String bid;

    private String TAG = "ChatRoomAccountDao";

    /**
     * time is both the first delay and the period, in milliseconds, and each tick starts a new
     * fetch. An error from any fetch ends the merged stream, which stops the polling.
     */
    public Observable<Integer> getObservableByPolling0(int  time, final String bid) {
       return Observable.interval(time, TimeUnit.MILLISECONDS). flatMap(
                new Func1<Long, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Long integer) {
                           return ChatRoomAccountDao.this.getObservalble0(bid);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Observable<Integer> getObservalble0(final String bid) {
        // Set when the observable is created, not when it is subscribed, because getResourceUri
        // reads the id from this field.
        this.bid= bid;
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    String result = ChatRoomAccountDao.this.get();
                    JSONObject obj = new JSONObject(result);
                    if(obj.has("num")){
                         // optInt gives 0 when num is present but not a number.
                         int  ss = obj.optInt("num");
                         subscriber.onNext(ss);
                        subscriber.onCompleted();
                    }else{
                        // A reply without num counts as zero people.
                        subscriber.onNext(0);
                        subscriber.onCompleted();
                    }
                } catch (DaoException e1) {
                    subscriber.onError(e1);
                } catch ( JSONException  e2) {
                    subscriber.onError(e2);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/num", bid);
    }


}
