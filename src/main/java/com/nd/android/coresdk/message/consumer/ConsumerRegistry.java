package com.nd.android.coresdk.message.consumer;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * The consumers of received messages, by source (1 online, 2 offline, 3 complete), and the events
 * that consuming a message causes (such as the recall of another).
 */
public class ConsumerRegistry implements SingleInstantiatable {
    private final Map<Integer, ConsumedStatusProvider> mProviders = new ConcurrentHashMap<>();
    private final PublishSubject<Object> mEvents = PublishSubject.create();

    public static ConsumerRegistry getInstance() {
        return Instance.get(ConsumerRegistry.class);
    }

    public synchronized ConsumedStatusProvider getProvider(int id) {
        ConsumedStatusProvider provider = mProviders.get(id);
        if (provider == null) {
            provider = new ConsumedStatusProvider(id);
            mProviders.put(id, provider);
        }
        return provider;
    }

    /** An event that consuming the message caused. */
    public void post(IMMessage message, Object event) {
        mEvents.onNext(event);
    }

    public Observable<Object> getEvents() {
        return mEvents.asObservable();
    }

    /** A consumer of the received message (such as a store of what it carries), run off the receiving thread. */
    public void addConsumer(IMMessage message, final Runnable consumer) {
        ObservableHelper.subscribe(Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                consumer.run();
                subscriber.onCompleted();
            }
        }).subscribeOn(ExecutorProvider.getInstance().getIoScheduler()));
    }

    /** The connection is gone: what the providers were told ends. */
    public void release() {
        mEvents.onCompleted();
        mProviders.clear();
    }
}
