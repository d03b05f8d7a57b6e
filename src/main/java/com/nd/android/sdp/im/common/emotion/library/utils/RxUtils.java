/*
 * Supplies Rx Observable transformers for use with compose. One runs the subscription on the io
 * scheduler and delivers results on the Android main thread. The other ends a stream when a given
 * View is detached.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.RxLifecycle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用于统一处理Rx的线程切换以及生命周期绑定
 *
 */
public class RxUtils {

    private RxUtils() {
    }

    public static <T>Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <E, T>Observable.Transformer<T, T> getLifeCycleComposer(E t) {
        if (t instanceof View) {
            return RxLifecycle.bind(RxView.detaches((View) t));
        } else {
            return new Observable.Transformer<T, T>() {
                @Override
                public Observable<T> call(Observable<T> observable) {
                    return observable;
                }
            };
        }
    }
}
