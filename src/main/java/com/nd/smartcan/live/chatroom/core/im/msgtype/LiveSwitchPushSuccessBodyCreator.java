package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.a_2;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(a_2.class)
public class LiveSwitchPushSuccessBodyCreator implements a_2 {

    /**
     * getSimpleName() gives "LiveSwitchPushSuccessBodyCreator", 32 characters, which is past the
     * 23-character LongLogTag limit.
     */
    private final String TAG = LiveSwitchPushSuccessBodyCreator.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveSwitchPushSuccessBodyCreator() {
    }

    @NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass() {
        return LiveSwitchPushSuccessControlBody.class;
    }

    @NonNull
    @Override
    public String getControlType() {
        // Uses the body's CMD so this method and getControlBodyClass() stay paired.
        return LiveSwitchPushSuccessControlBody.CMD;
    }

}
