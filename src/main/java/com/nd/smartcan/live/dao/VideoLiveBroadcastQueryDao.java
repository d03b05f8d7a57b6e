/*
 * Loads one live broadcast by its course id, which is fixed at construction and formatted into the
 * URL. requestBroadcastBySynchronization performs the blocking get(), and getTargetClass tells the
 * base class which type to parse into. getObservable wraps the blocking call so that each
 * subscription performs one request.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.dao.commom.OrgNetTransform;

import rx.Observable;
import rx.Subscriber;

/**
 * 根据课程id（bid）获取直播课程
 */

public class VideoLiveBroadcastQueryDao extends IVideoLiveBroadcastDao<VideoLiveBroadcast> {

    private String bid;

    public VideoLiveBroadcastQueryDao(String bid) {
        this.bid = bid;
    }

    @Override
    protected String getResourceUri() {
        // For bid "b1" this gives host + "/api/broadcasts/b1", passed through
        // OrgNetTransform.transformUrl.
        return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getLiveServerHost() +
                "/api/broadcasts/%s", bid));
    }

    @Override
    public VideoLiveBroadcast requestBroadcastBySynchronization() throws DaoException{
        // Blocks the calling thread until the response is parsed or a DaoException is thrown.
        return get();
    }

    @Override
    protected Class<VideoLiveBroadcast> getTargetClass() {
        // The response body is parsed into this class.
        return VideoLiveBroadcast.class;
    }

    /**
     * No scheduler is set here, so the request runs on whichever thread subscribes; callers choose
     * the thread with subscribeOn.
     */
    public Observable<VideoLiveBroadcast> getObservable() {
        return Observable.create(new Observable.OnSubscribe<VideoLiveBroadcast>() {
            @Override
            public void call(Subscriber<? super VideoLiveBroadcast> subscriber) {
                try {
                    subscriber.onNext(requestBroadcastBySynchronization());
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }
}
