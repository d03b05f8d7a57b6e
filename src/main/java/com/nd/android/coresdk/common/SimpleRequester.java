/*
 * Runs requests on a background scheduler and hands each response to doOnNext, keeping at most one
 * request in flight per request value. Duplicate calls are dropped while a matching request runs.
 * When the network is down and mIsNeedCacheUnSendRequest is set, requests are parked and resent
 * once the IM connection status reports code 3 or 1. As a Clearable, clear drops all pending and
 * tracked work, for example when InstanceHolder clears its instances.
 */
package com.nd.android.coresdk.common;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Keep
public abstract class SimpleRequester<REQUEST_DATA, RESPONSE_DATA> implements Clearable {
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Request values currently in flight. This ConcurrentSkipListSet has no comparator, so
     * REQUEST_DATA must be Comparable, and matches use compareTo, not identity.
     */
    private final ConcurrentSkipListSet<REQUEST_DATA> mRequestingUri = new ConcurrentSkipListSet<>();

    private final ConcurrentSkipListSet<REQUEST_DATA> mUnSendRequest = new ConcurrentSkipListSet<>();

    /**
     * Subclasses set this to true to park offline requests instead of dropping them.
     */
    protected boolean mIsNeedCacheUnSendRequest = false;

    /**
     * Maps each live subscriber to its subscription, so the subscription can be removed from
     * mSubscriptions when it finishes.
     */
    private final Map<Subscriber, Subscription> mSubscriptionMap = new ConcurrentHashMap();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * service请求
     *
     * @param data data
     * @return RESPONSE_DATA
     */
    protected abstract RESPONSE_DATA request(REQUEST_DATA data);


    public void doRequest(REQUEST_DATA data) {
        if (data == null) {
            return;
        }

        if (filterRequest(data)) {
            return;
        }

        //过滤重复请求，但比对是否为该对象
        synchronized (mRequestingUri) {
            if (mRequestingUri.contains(data)) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                if (mIsNeedCacheUnSendRequest) {
                    // Each newly parked request adds its own connection-status subscription. When
                    // status 3 or 1 arrives, sendUnSendRequest drains the whole parked set.
                    if (!mUnSendRequest.contains(data)) {
                        mUnSendRequest.add(data);
                        mSubscriptions.add(MessageDispatcher.instance
                                .getIMConnectionStatus()
                                .asObservable()
                                .subscribeOn(ExecutorProvider.getInstance().getScheduler())
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer connCode) {
                                        if (connCode == 3 || connCode == 1) {
                                            sendUnSendRequest();
                                        }
                                    }
                                }));
                    }
                }
                // Offline requests return here without being marked in flight, whether they were
                // parked or dropped.
                return;
            }
            mRequestingUri.add(data);
        }
        RequestSubscriber cloudRequestSubscriber = new RequestSubscriber(data);
        Subscription subscription = getRequestObservable(data)
                .subscribeOn(ExecutorProvider.getInstance().getScheduler())
                .subscribe(cloudRequestSubscriber);

        mSubscriptionMap.put(cloudRequestSubscriber, subscription);
        mSubscriptions.add(subscription);

    }

    @NonNull
    private Observable<RESPONSE_DATA> getRequestObservable(final REQUEST_DATA requestData) {
        return Observable.create(new Observable.OnSubscribe<RESPONSE_DATA>() {
                @Override
                public void call(Subscriber<? super RESPONSE_DATA> subscriber) {
                    String simpleName = TAG;
                    String msg = "start request:" + requestData;
                    RESPONSE_DATA response = request(requestData);
                    removeCurrent(requestData);
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            });
    }

    @Override
    public void clear() {
        //清除正在请求的队列
        mRequestingUri.clear();
        mUnSendRequest.clear();
        mSubscriptionMap.clear();
        mSubscriptions.clear();
    }

    /**
     * Hook for subclasses: returning true drops the request before deduplication.
     */
    protected boolean filterRequest(REQUEST_DATA data) {
        return false;
    }

    private void removeCurrent(REQUEST_DATA data) {
        synchronized (mRequestingUri) {
            mRequestingUri.remove(data);
        }
    }

    private void removeSubscription(Subscriber subscriber) {
        Subscription subscription = mSubscriptionMap.get(subscriber);
        if (subscription != null) {
            mSubscriptionMap.remove(subscriber);
            mSubscriptions.remove(subscription);
        }
    }


    /**
     * Copies and then empties the parked set, then retries each request through doRequest.
     * doRequest checks the network again and may park the request anew.
     */
    private void sendUnSendRequest() {
        if (!mUnSendRequest.isEmpty()) {
            List<REQUEST_DATA> unSendRequest = new ArrayList();
            synchronized (this) {
                unSendRequest.addAll(mUnSendRequest);
                mUnSendRequest.clear();
            }
            for (REQUEST_DATA data : unSendRequest) {
                doRequest(data);
            }
        }
    }

    /**
     * 请求网络异步返回结果
     *
     * @param data data
     */
    protected abstract void doOnNext(RESPONSE_DATA data);

    /**
     * Removes its own subscription and in-flight mark when the stream ends or fails. Removing the
     * mark again after getRequestObservable already did is harmless.
     */
    private class RequestSubscriber extends Subscriber<RESPONSE_DATA> {
        private REQUEST_DATA requestData;

        RequestSubscriber(REQUEST_DATA requestData) {
            this.requestData = requestData;
        }

        @Override
        public void onCompleted() {
            removeSubscription(this);
            removeCurrent(requestData);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            removeSubscription(this);
            removeCurrent(requestData);
        }

        @Override
        public void onNext(RESPONSE_DATA responseData) {
            String msg = "do on next:" + responseData;
            doOnNext(responseData);
        }
    }
}
