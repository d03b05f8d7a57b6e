/*
 * Holds the host information providers found by ServiceLoader.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.listener.HostInfoListener;

/**
 * 获取host信息回调
 */
public class GetHostInfoSet extends BaseCallBackSet<HostInfoListener> {
    public HostInfoListener get() {
        // Returns the first provider in set order, or null when none was found; any others are
        // ignored.
        if (size() == 0) {
            return null;
        }
        return this.iterator().next();
    }
}
