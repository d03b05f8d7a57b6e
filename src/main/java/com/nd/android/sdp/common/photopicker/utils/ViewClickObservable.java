/*
 * Turns the clicks of a view into an RxJava Observable that emits the clicked view.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

/**
 * The clicks of a view, as the view itself.
 */
public final class ViewClickObservable {
    private ViewClickObservable() {
    }

    public static Observable<View> clicks(final View view) {
        return Observable.create(new Observable.OnSubscribe<View>() {
            @Override
            public void call(final Subscriber<? super View> subscriber) {
                // Each subscription replaces the view's click listener, so only the latest
                // subscriber gets clicks; unsubscribing stops emission but leaves the listener
                // set.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(v);
                        }
                    }
                });
            }
        });
    }
}
