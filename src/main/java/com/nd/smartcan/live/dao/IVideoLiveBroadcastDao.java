/*
 * Base for loaders that fetch a broadcast's details and then its play parameters, and emit both as
 * one object. Subclasses supply only requestBroadcastBySynchronization. The Observable methods
 * call it on the IO scheduler and store the seat hid on the result. They then ask a new
 * LiveChargingStartDao for play parameters, using that broadcast's ID, its seat hid, and either
 * its default or a given watch type. The one-shot variants still emit the broadcast when play
 * parameters fail. The delayed variant fetches play parameters only for a live broadcast and lets
 * that failure end the stream.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.bean.PlayParams;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.dao.base.BaseDao;
import com.nd.smartcan.live.dao.commom.Retry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 直播详细信息 可以响应get 和 Observable
 */
public abstract  class IVideoLiveBroadcastDao<T extends VideoLiveBroadcast> extends BaseDao<T>{

    /**
     * Selectors for newInstance: START_FROM_LIST picks the query-by-ID loader, and any other
     * value, START_FROM_CMP included, picks the recommend loader.
     */
    public static final int START_FROM_CMP = 0;
    public static final int START_FROM_LIST = 1;

    private final String TAG = "IVideoLiveBroadcastDao";
    protected final int POLLING_TIME = 60;//直播详情轮询间隔秒数

    public static IVideoLiveBroadcastDao newInstance(int fromArgs, String... arg){
        // arg[0] is read only on the list path, so arg must hold at least one element when
        // fromArgs is START_FROM_LIST; otherwise arg is ignored.
        return (START_FROM_LIST == fromArgs)?new VideoLiveBroadcastQueryDao(arg[0]):new VideoLiveBroadcastRecommendDao();
    }

    /**
     * 请求直播详情.
     *
     * @return VideoLiveBroadcast.class
     * @throws DaoException
     */
    protected abstract T requestBroadcastBySynchronization() throws DaoException;

    /**
     * 请求直播播放参数.
     *
     * @param broadcast
     * @return
     * @throws DaoException
     */
    private PlayParams requestPlayParamsBySynchronization(T broadcast) throws DaoException {
        // Reads the seat hid back from the broadcast, so setSeat_hid must be called first. A fresh
        // LiveChargingStartDao per call keeps its bid field apart from other requests.
        return new LiveChargingStartDao().requestPlayParams(String.valueOf(broadcast.getBid()), broadcast.getDefaultWatchType(), broadcast.getSeat_hid());
    }

    /**
     * 请求直播详情和播放参数.
     *
     * @return
     */
    public Observable<T> getObservable(final String  hid){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    T broadcast = requestBroadcastBySynchronization();//请求直播详情.
                    // Set before the play-parameter request because that request reads the seat
                    // hid from the broadcast.
                    broadcast.setSeat_hid(hid);
                    PlayParams playParams = null;
                    try {
                        playParams = requestPlayParamsBySynchronization(broadcast);//请求直播播放参数
                    }catch (Exception e){
                        playParams = new PlayParams();
                    }
                    broadcast.setPlayParams(playParams);
                    subscriber.onNext(broadcast);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3))
                .subscribeOn(Schedulers.io());
    }


    /**
     * 不断轮训直播详情和播放参数.
     * @param hid
     * @return
     */
    public Observable<T> getObservableByPolling(final String hid){
        // Observable.timer emits a single value after 60 seconds, so each subscription performs
        // one fetch after that delay, delivered on the Android main thread.
        return Observable.timer(POLLING_TIME, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<T>>() {
                    @Override
                    public Observable<T> call(Long aLong) {
                        return Observable.create(new Observable.OnSubscribe<T>() {
                            @Override
                            public void call(Subscriber<? super T> subscriber) {
                                try {
                                    T broadcast = requestBroadcastBySynchronization();//请求直播详情.
                                    // Play parameters are requested only while the broadcast is
                                    // live; otherwise the broadcast is emitted without them. Here
                                    // a play-parameter failure goes to onError instead of falling
                                    // back.
                                    if (broadcast.isLiving()) {//后续轮训中获取播放参数.
                                        broadcast.setSeat_hid(hid);
                                        broadcast.setPlayParams(requestPlayParamsBySynchronization(broadcast));
                                    }
                                    subscriber.onNext(broadcast);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    private PlayParams requestPlayParamsBySynchronization(T broadcast ,int watch_type) throws DaoException {
        return new LiveChargingStartDao().requestPlayParams(String.valueOf(broadcast.getBid()), watch_type, broadcast.getSeat_hid());
    }

    /**
     * Same as getObservable(hid), including the empty-PlayParams fallback and Retry(3), except
     * that play parameters are requested for the given watch type instead of the broadcast's
     * default.
     */
    public Observable<T> getObservable(final String  hid ,final int watch_type){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    T broadcast = requestBroadcastBySynchronization();//请求直播详情.
                    broadcast.setSeat_hid(hid);
                    PlayParams playParams = null;
                    try {
                        playParams = requestPlayParamsBySynchronization(broadcast,watch_type);//请求直播播放参数
                    }catch (Exception e){
                        playParams = new PlayParams();
                    }
                    broadcast.setPlayParams(playParams);
                    subscriber.onNext(broadcast);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3))
                .subscribeOn(Schedulers.io());
    }





}
