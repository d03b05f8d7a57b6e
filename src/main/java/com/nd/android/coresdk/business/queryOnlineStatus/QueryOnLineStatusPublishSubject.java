/*
 * Relays online-status query results to subscribers through one process-wide hot subject. Each
 * IMOnlineInfo is copied into a new OnlineStatusInfo before it is emitted. Subscribers see only
 * results pushed after they subscribe.
 */
package com.nd.android.coresdk.business.queryOnlineStatus;

import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;

import rx.Observable;
import rx.subjects.PublishSubject;

public enum  QueryOnLineStatusPublishSubject{

    INSTANCE;

    private final PublishSubject<OnlineStatusInfo> mOnlineInfoPublishSubject = PublishSubject.create();

    public Observable<OnlineStatusInfo> getQueryObservable(){
        return mOnlineInfoPublishSubject.asObservable();
    }

    /**
     * A null result is forwarded as a null item rather than dropped, so subscribers must expect
     * null values.
     */
    public void onQueryOnlineStatusResult(IMOnlineInfo info){

        if(info == null){
            mOnlineInfoPublishSubject.onNext(null);
            return;
        }

        OnlineStatusInfo onlineStatusInfo = new OnlineStatusInfo();
        onlineStatusInfo.clientType = info.clientType;
        onlineStatusInfo.onlineStatus = info.onlineStatus;
        onlineStatusInfo.userId = info.userId;

        mOnlineInfoPublishSubject.onNext(onlineStatusInfo);
    }

}
