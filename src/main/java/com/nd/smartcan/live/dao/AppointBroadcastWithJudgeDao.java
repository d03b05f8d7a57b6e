/*
 * Sends an appoint request for a broadcast only after comparing its begin time with the server
 * clock fetched through GetServerTimeDao. One overload reads the begin time from a broadcast query
 * run alongside the clock request; the other takes it as an argument and lets subscribing skip the
 * check. Both reuse one AppointBroadcastDao and set its bid just before building each request, so
 * calls on one instance share that state.
 */
package com.nd.smartcan.live.dao;

import android.util.Pair;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.request.AppointBroadcastReq;
import com.nd.smartcan.live.bean.response.AppointBroadcastResp;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.utils.TimeUtils;

import java.text.ParseException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

public class AppointBroadcastWithJudgeDao {
    private VideoLiveBroadcastQueryDao videoLiveBroadcastDao ;
    private AppointBroadcastDao appointBroadcastDao = new AppointBroadcastDao();
    private GetServerTimeDao getServerTimeDao = new GetServerTimeDao();
    /**
     * Error code carried by the DaoException that the three-argument overload emits when an
     * unsubscribe targets a broadcast whose begin time is not after server time.
     */
    public static int LIVE_ERROR_CODE = 999999;




    /**
     * zip waits for both the broadcast query and the server time, then pairs them. If the parsed
     * begin time is later than server time, the appoint request is sent with the subscribe flag;
     * otherwise one null item is emitted and the stream completes without contacting the server.
     * Example: begin 1,000 ms against server 900 sends; begin 900 against server 900 emits null.
     */
    public Observable<AppointBroadcastResp>getObservable( String bid, final boolean subscribe){
        videoLiveBroadcastDao =  new  VideoLiveBroadcastQueryDao(String.valueOf(bid));
        return  Observable.zip(videoLiveBroadcastDao.getObservable(""),
                getServerTimeDao.getObservable(null), new Func2<VideoLiveBroadcast,GetServerTimeResp,Pair<VideoLiveBroadcast,GetServerTimeResp>>(){
                    @Override
                    public Pair<VideoLiveBroadcast, GetServerTimeResp> call(VideoLiveBroadcast videoLiveBroadcast, GetServerTimeResp getServerTimeResp) {
                        return  new Pair<>(videoLiveBroadcast,getServerTimeResp);
                    }
                }).flatMap(new Func1<Pair<VideoLiveBroadcast, GetServerTimeResp>, Observable<AppointBroadcastResp>>() {
            @Override
            public Observable<AppointBroadcastResp> call(Pair<VideoLiveBroadcast, GetServerTimeResp> video_broadcastResp_pair) {
                long serverTime =  video_broadcastResp_pair.second.getServer_time();
                long startTime = 0;
                try {
                    // Begin time and server time are compared directly, so both are taken as
                    // milliseconds. A parse failure leaves startTime at 0, which leads to the null
                    // branch whenever server time is positive.
                    startTime = TimeUtils.getMillis(video_broadcastResp_pair.first.getBegin_time(),"yyyy-MM-dd'T'HH:mm:ss.SSSz");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if( startTime>serverTime){
                    AppointBroadcastReq request = new AppointBroadcastReq(subscribe);
                    // The bid comes from the queried broadcast, not from the argument.
                    appointBroadcastDao.setBid( String.valueOf(video_broadcastResp_pair.first.getBid()));
                    return  appointBroadcastDao.getObservable(request);
                }else{
                    return Observable.create(new Observable.OnSubscribe<AppointBroadcastResp>() {
                        @Override
                        public void call(Subscriber<? super AppointBroadcastResp> subscriber) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    });
                }
            }
        });
    }
    /**
     * Subscribing always sends the appoint request. Unsubscribing sends it only while beginTime is
     * later than server time; otherwise the stream fails with a DaoException carrying
     * LIVE_ERROR_CODE. An unparsable beginTime counts as 0, so an unsubscribe then fails whenever
     * server time is positive.
     */
    public Observable<AppointBroadcastResp>getObservable( final String bid, final boolean subscribe, final String beginTime){
        videoLiveBroadcastDao =  new  VideoLiveBroadcastQueryDao(String.valueOf(bid));
        return  getServerTimeDao.getObservable(null) .flatMap(new Func1<GetServerTimeResp, Observable<AppointBroadcastResp>>() {
            @Override
            public Observable<AppointBroadcastResp> call(GetServerTimeResp getServerTimeResp) {
                long serverTime =  getServerTimeResp.getServer_time();
                long startTime = 0;
                try {
                    startTime = TimeUtils.getMillis(beginTime,"yyyy-MM-dd'T'HH:mm:ss.SSSz");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(subscribe){
                    AppointBroadcastReq request = new AppointBroadcastReq(subscribe);
                    appointBroadcastDao.setBid(  bid);
                    return  appointBroadcastDao.getObservable(request);
                }else{
                    if( startTime>serverTime){
                        AppointBroadcastReq request = new AppointBroadcastReq(subscribe);
                        appointBroadcastDao.setBid(  bid);
                        return  appointBroadcastDao.getObservable(request);
                    }else{
                        return Observable.create(new Observable.OnSubscribe<AppointBroadcastResp>() {
                            @Override
                            public void call(Subscriber<? super AppointBroadcastResp> subscriber) {
                                subscriber.onError(new DaoException(LIVE_ERROR_CODE,""));
                            }
                        });
                    }
                }

            }
        });
    }
}
