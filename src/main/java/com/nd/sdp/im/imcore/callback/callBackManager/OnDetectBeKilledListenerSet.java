/*
 * Tells every loaded BeKilledListener that the process was detected as killed, passing the isFree
 * flag through unchanged.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.listener.BeKilledListener;

/**
 * 检测被杀回调
 */

public class OnDetectBeKilledListenerSet extends BaseCallBackSet<BeKilledListener> {
    public void onDetectBeKilled(boolean isFree) {
        for (BeKilledListener element : this) {
            // Only the method name differs from the set's own method; the flag is passed as is.
            element.onBeKilled(isFree);
        }
    }
}
