package com.nd.sdp.im.common.utils.rx;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Small helpers for the SDK's RxJava streams.
 */
public final class ObservableHelper {

    private ObservableHelper() {
    }

    /**
     * Runs the observable for its side effects; errors are printed.
     */
    public static <T> Subscription subscribe(Observable<T> observable) {
        return observable.subscribe(t -> {
        }, Throwable::printStackTrace);
    }

    public static boolean isSubscribed(Subscription subscription) {
        return subscription != null && !subscription.isUnsubscribed();
    }

    public static boolean isActive(Subscription subscription) {
        return isSubscribed(subscription);
    }

    public static void unsubscribe(Subscription subscription) {
        if (isSubscribed(subscription)) {
            subscription.unsubscribe();
        }
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler uiScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Works on an I/O thread, delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> scheduler() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> transformer() {
        return observable -> observable.observeOn(AndroidSchedulers.mainThread());
    }
}
