/*
 * Shared base for the network receivers: it holds the listener and context and reads and writes
 * the connectivity status kept in the static NetworkStatusHolder, which every receiver shares.
 * updateStatus stores the new status first and then dispatches a NetworkStatusEvent. dispatchEvent
 * delivers every event to the listener on the main thread.
 */
package com.nd.sdp.liveplay.common.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nd.sdp.liveplay.common.eventbus.EventBus;
import com.nd.sdp.liveplay.common.eventbus.events.NetworkStatusEvent;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;
import com.nd.sdp.liveplay.common.network.constants.NetworkStatusHolder;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    /**
     * Bound to the main looper, so the Runnables posted in dispatchEvent run on the main thread
     * whichever thread calls it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final EventBus.EventBusListener mListener;
    private final Context mContext;

    public BaseBroadcastReceiver(EventBus.EventBusListener listener, Context cxt) {
        mListener = listener;
        mContext = cxt;
    }

    @Override
    public abstract void onReceive(Context context, Intent intent);

    protected boolean isCurrentStatus(ConnectivityStatus status) {
        // Subclasses call this before updateStatus so that a status equal to the shared one sends
        // no event.
        return NetworkStatusHolder.currentStatus == status;

    }

    protected void updateStatus(ConnectivityStatus status) {
        // Because the status lives in a static holder, a change made by one receiver also makes
        // the others' isCurrentStatus checks see it.
        NetworkStatusHolder.currentStatus = status;
        dispatchEvent(new NetworkStatusEvent(status, mContext));
    }

    // 事件总是在主线程中分发
    protected void dispatchEvent(final Object event) {
        // On the main thread the listener runs at once, before this method returns; on any other
        // thread it runs later, when the main looper takes the posted Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mListener.onEvent(event);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onEvent(event);
                }
            });
        }
    }
}
