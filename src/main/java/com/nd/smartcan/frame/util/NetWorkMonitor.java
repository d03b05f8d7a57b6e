/*
 * A single shared instance keeps a set of listeners. A caller passes a Context to onNetWorkChange,
 * which asks ConnectivityManager for the active network and tells every listener registered at
 * that moment whether it is connected.
 */
package com.nd.smartcan.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its listeners when the device's network comes or goes.
 */
public final class NetWorkMonitor {
    private static final NetWorkMonitor INSTANCE = new NetWorkMonitor();
    /**
     * Iteration works on a snapshot, so listeners may register or unregister during a callback
     * without a ConcurrentModificationException. A listener added twice is kept once.
     */
    private final Set<INetWorkStatusChangeListener> mListeners = new CopyOnWriteArraySet<>();

    private NetWorkMonitor() {
    }

    public static NetWorkMonitor instance() {
        return INSTANCE;
    }

    public void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unRegisterNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Reads the network state and tells the listeners.
     */
    public void onNetWorkChange(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service and no active network both count as disconnected.
        boolean connected = info != null && info.isConnected();
        for (INetWorkStatusChangeListener listener : mListeners) {
            listener.onNetWorkChange(connected);
        }
    }

    public interface INetWorkStatusChangeListener {
        void onNetWorkChange(boolean isConnected);
    }
}
