package com.nd.smartcan.live.ui.activity.monitor.subscribe;

import rx.Subscriber;

/**
 * Runs a request whose answer nobody reads (a heartbeat or an end-of-watch report).
 */
public class SimpleSubscribe extends Subscriber<Object> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object o) {
    }
}
