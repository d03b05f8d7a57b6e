package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.a_2;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(a_2.class)
public class LiveTopMessagesBodyCreator implements a_2 {

    /**
     * getSimpleName() gives "LiveTopMessagesBodyCreator", 26 characters, which is past the
     * 23-character LongLogTag limit.
     */
    private final String TAG = LiveTopMessagesBodyCreator.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveTopMessagesBodyCreator() {
        
    }

    @NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass() {
        return LiveTopMessagesControlBody.class;
    }

    @NonNull
    @Override
    public String getControlType() {
        // Uses the body's CMD so type and class stay paired.
        return LiveTopMessagesControlBody.CMD;
    }

}
