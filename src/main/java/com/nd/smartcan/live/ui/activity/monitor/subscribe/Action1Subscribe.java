package com.nd.smartcan.live.ui.activity.monitor.subscribe;

import rx.Subscriber;

/**
 * A subscriber that only handles the items; completion and errors end it quietly.
 */
public abstract class Action1Subscribe<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
