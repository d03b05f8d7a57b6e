/*
 * Registered as the CoreErrorListener service. Each non-null core error is logged through Logger2
 * with code 100. When the error has a message, that message is also written as a warning so it
 * stands out in logcat.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.utils.Logger2;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.CoreErrorListener;
import com.nd.smartcan.commons.util.logger.Logger;

@Keep
@Service(CoreErrorListener.class)
public class OnCoreErrorListenerImpl implements CoreErrorListener {
    @Override
    public void reportError(Throwable e) {
        if (e == null)
            return;
        Logger2.logError("OnCoreErrorListenerImpl", 100, "OnCoreError", e);
        String errorMsg = e.getMessage();
        //在logcat中明显提示
        if(errorMsg !=null){
            Logger.w("OnCoreErrorListenerImpl", errorMsg);
        }

    }
}
