/*
 * Registers, through the @Service annotation, an IControlBodyCreator that pairs the control type
 * string LIVE_VIP_BARRAGE with the LiveVipBarrageControlBody class. @Keep stops code shrinking
 * from removing or renaming the class.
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
public class LiveVipBarrageBodyCreator implements IControlBodyCreator
{
    private final String TAG = LiveVipBarrageBodyCreator.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveVipBarrageBodyCreator()
    {

    }

    @NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass()
    {
        return LiveVipBarrageControlBody.class;
    }

    @NonNull
    @Override
    public String getControlType()
    {
        // Reads the body's own constant, so the type claimed here and the body's command string
        // stay in step.
        return LiveVipBarrageControlBody.CMD;
    }
}
