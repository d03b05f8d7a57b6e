/*
 * Registered as the LoginStatusListener service. A forced offline is forwarded to
 * MessageDispatcher, and a successful login stores the server timestamp in ClientContext; the uid
 * is not used.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.ClientContext;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.LoginStatusListener;

@Keep
@Service(LoginStatusListener.class)
public class OnLoginStatusChangedListenerImpl implements LoginStatusListener {
    @Override
    public void onForceOffline() {
        MessageDispatcher.instance.onForceOffLine();
    }

    @Override
    public void onLoginSuccess(long uid, long serverTimeStamp) {
        ClientContext.getInstance().setServerTimeStamp(serverTimeStamp);
    }
}
