/*
 * Fans a reported throwable out to every loaded CoreErrorListener, in set order.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.listener.CoreErrorListener;

/**
 * 错误回调总集合
 */

public class OnCoreErrorListenerSet extends BaseCallBackSet<CoreErrorListener> {
    public void reportError(Throwable e) {
        // An exception thrown by one listener ends the loop, so later listeners never see the
        // error.
        for (CoreErrorListener element : this) {
            element.reportError(e);
        }
    }
}
