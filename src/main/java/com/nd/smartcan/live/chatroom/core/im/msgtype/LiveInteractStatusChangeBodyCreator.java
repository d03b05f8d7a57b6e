package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.a_2;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(a_2.class)
public class LiveInteractStatusChangeBodyCreator implements a_2 {

    /**
     * getSimpleName() gives "LiveInteractStatusChangeBodyCreator", 35 characters, which is past
     * the 23-character LongLogTag limit.
     */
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
        // Comes from the body's CMD, so it always matches the class returned above.
        return LiveInteractStatusChangeControlBody.CMD;
    }

}
