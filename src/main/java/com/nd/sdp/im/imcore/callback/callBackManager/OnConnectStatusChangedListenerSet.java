/*
 * Broadcasts connection layer status changes to every ConnectStatusListener loaded at
 * construction.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.listener.ConnectStatusListener;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * 连接状态回调
 */
public class OnConnectStatusChangedListenerSet extends BaseCallBackSet<ConnectStatusListener> {
    public void onConnectStatusChanged(IMConnectionLayerStatus status) {
        // Iterates a snapshot of the copy-on-write set, so listeners added or removed during the
        // loop don't affect this pass.
        for (ConnectStatusListener element : this) {
            element.onConnectStatusChanged(status);
        }
    }
}
