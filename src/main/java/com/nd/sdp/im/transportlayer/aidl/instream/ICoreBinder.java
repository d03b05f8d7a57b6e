package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Binder;

import com.nd.sdp.im.transportlayer.MessageOperator;

/**
 * The core service's binder: the login of the connection and the message operations. The service
 * runs in the app's process, so the binder is called directly.
 */
public interface ICoreBinder extends MessageOperator {
    void login(long uid, String token);

    void logout();

    /** IMConnectionLayerStatus value */
    int getConnectionStatus();

    abstract class Stub extends Binder implements ICoreBinder {
    }
}
