/*
 * Shows a centred, long-duration toast with the poor-network message again and again while a
 * reminder runs. showRemind starts a timer that fires every 3 seconds on the main thread. Each
 * tick shows a second NetworkRemindToast, kept in instance and created on the first tick from the
 * application context. dismissRemind stops the timer; destroy also drops that toast, so the next
 * showRemind builds a new one.
 */
package com.nd.smartcan.live.ui.widget.watchtype;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.live.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NetworkRemindToast extends Toast {


    private TextView tvMessage;
    /**
     * The toast the timer shows, which is a different object from this one; null until the first
     * tick and again after destroy.
     */
    private NetworkRemindToast instance;
    /**
     * Handle to the running 3-second timer, or null when no reminder is running.
     */
    private Subscription toastSubscription;

    public NetworkRemindToast(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.live_layout_network_remind_toast, null);
        tvMessage = (TextView) layout.findViewById(R.id.tv_message);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(LENGTH_LONG);
        setView(layout);
    }

    /**
     * Can be called with no timer running; afterwards toastSubscription is always null.
     */
    private void unsubscribe() {
        if (toastSubscription != null && !toastSubscription.isUnsubscribed()) {
            toastSubscription.unsubscribe();
        }
        toastSubscription = null;
    }

    public void destroy() {
        unsubscribe();
        instance = null;
    }

    public void dismissRemind() {
        unsubscribe();
    }

    public void setMessageText(int messageRes) {
        tvMessage.setText(messageRes);
    }

    public void showRemind(final Context context) {
        // Cancelling any earlier timer first stops repeated calls from stacking several 3-second
        // loops.
        unsubscribe();
        // interval sends its first value after 3 seconds, not at once, so the first toast appears
        // 3 s after this call and then every 3 s until unsubscribed.
        toastSubscription = Observable.interval(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (instance == null) {
                    instance = new NetworkRemindToast(context.getApplicationContext());
                }
                instance.setMessageText(R.string.ndl_zhubo_network_bad);
                instance.show();
            }
        });
    }
}
