/*
 * Resets the catch-up state on connection changes: every Disconnected event makes
 * MessageCompleteManager release its queue and consumed subscription. When the last recorded
 * status was Connected, it also releases ConsumerRegistry and removes it from Instance.
 */
package com.nd.android.coresdk.message.messageComplete;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.consumer.ConsumerRegistry;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.ConnectStatusListener;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * 断开链接的补缺状态需重置
 */
@Keep
@Service(ConnectStatusListener.class)
public class OnConnectStatusChangedListenerImplForComplete implements ConnectStatusListener {
    /**
     * Records only Connected and Disconnected, so other statuses leave the previous value in
     * place.
     */
    private IMConnectionLayerStatus mStatus;

    @Override
    public void onConnectStatusChanged(IMConnectionLayerStatus status) {
        if (status == IMConnectionLayerStatus.Disconnected) {
            MessageCompleteManager.INSTANCE.onDisconnect();
            // A second Disconnected with no Connected in between does not release the registry
            // again.
            if (mStatus == IMConnectionLayerStatus.Connected) {
                ConsumerRegistry.getInstance().release();
                Instance.remove(ConsumerRegistry.class);
            }
            mStatus = status;
        } else if (status == IMConnectionLayerStatus.Connected) {
            mStatus = status;
        }
    }
}
