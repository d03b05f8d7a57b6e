/*
 * Registers, through the @Service annotation, an IControlBodyCreator that pairs the control type
 * string LIVE_INTERACT_STATUS_CHANGE with the LiveInteractStatusChangeControlBody class. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.IControlBodyCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(IControlBodyCreator.class)
public class LiveInteractStatusChangeBodyCreator implements IControlBodyCreator {

    private final String TAG = LiveInteractStatusChangeBodyCreator.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveInteractStatusChangeBodyCreator() {
        
    }

    @NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass() {
        return LiveInteractStatusChangeControlBody.class;
    }

    @NonNull
    @Override
    public String getControlType() {
        // Reads the body's own constant, so editing CMD there changes the type this creator claims
        // without touching this file.
        return LiveInteractStatusChangeControlBody.CMD;
    }

}
