package com.nd.android.sdp.im.common.emotion.library.utils;

import android.view.View;

import com.trello.rxlifecycle.d_2;

import rx.Observable;
import rx.android.d.a_2;
import rx.q.c_2;

/**
 * 用于统一处理Rx的线程切换以及生命周期绑定
 *
 */
public class RxUtils {

    private RxUtils() {
    }

    /**
     * Generic so it fits compose() on any element type. A new transformer is created on each call.
     */
    public static <T>Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.d(c_2.g())
                        .a(a_2.b());
            }
        };
    }

    /**
     * Only a View gets a lifecycle-binding transformer. Any other argument, null included, gets
     * one that returns the stream unchanged.
     */
    public static <E, T>Observable.Transformer<T, T> getLifeCycleComposer(E t) {
        if (t instanceof View) {
            return d_2.d(com.jakewharton.rxbinding.view.e_2.f((View) t));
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
