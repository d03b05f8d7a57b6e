package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.aidl.outstream.INotifyManager;

/**
 * Tells the app side what happens on the connection.
 */
public interface NotificationOperator {
    /** The network came back while a user is logged in. */
    void onNetworkAvailable();

    /** The app side's notify manager; what is told before it is bound waits for it. */
    INotifyManager getNotifier();
}
