/*
 * Registered as the ConnectStatusListener service. Each connection status change from the
 * transport layer is mapped to the SDK's status through ConnectionStatusMapper and passed to
 * MessageDispatcher.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;

import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.connection.ConnectionStatusMapper;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.ConnectStatusListener;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

@Keep
@Service(ConnectStatusListener.class)
public class OnConnectStatusChangedListenerImpl implements ConnectStatusListener {
    @Override
    public void onConnectStatusChanged(IMConnectionLayerStatus imConnectionLayerStatus) {
        MessageDispatcher.instance.onIMConnectionStatusChanged(ConnectionStatusMapper.map(imConnectionLayerStatus));
    }
}
