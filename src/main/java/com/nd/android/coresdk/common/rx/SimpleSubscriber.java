package com.nd.android.coresdk.common.rx;

import rx.Subscriber;

/**
 * A subscriber that only has to say what it does with the items; errors are printed.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
    }
}
