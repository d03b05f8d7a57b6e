/*
 * Sends an online-status query for one user and returns the matching results from the shared
 * result subject. On subscription the query is issued first. The stream then switches to the
 * subject and keeps only results whose userId equals the requested id.
 */
package com.nd.android.coresdk.business.queryOnlineStatus;

import androidx.annotation.Keep;

import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Keep
public class QueryOnlineStatusImpl implements QueryOnlineStatus {

    @Override
    public Observable<OnlineStatusInfo> getQueryOnlineStatusObservable(final String uid) {

        // Each subscription issues a fresh query. The single null item exists only to trigger the
        // flatMap below.
        Observable<Void> observable = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                List<String> uidList = new ArrayList<String>();
                uidList.add(uid);
                IMCore.instance.getQueryService().queryOnlineStatus(uidList);

                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        // Nothing shown here completes the subject, so the returned stream stays open and can
        // deliver later results for the same user. Results emitted before the flatMap subscribes
        // to the subject are not seen.
        return observable.flatMap(new Func1<Void, Observable<OnlineStatusInfo>>() {
            @Override
            public Observable<OnlineStatusInfo> call(Void aVoid) {
                return QueryOnLineStatusPublishSubject.INSTANCE.getQueryObservable();
            }
        }).filter(new Func1<OnlineStatusInfo, Boolean>() {
            @Override
            public Boolean call(OnlineStatusInfo onlineStatusInfo) {
                String userId = onlineStatusInfo.userId;
                return userId != null && userId.equals(uid);
            }
        });
    }
}
