package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.a_2;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(a_2.class)
public class LiveRewardControlBodyCreator implements a_2
{

	@NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass()
    {
        return LiveRewardControlBody.class;
    }

	@NonNull
    @Override
    public String getControlType()
    {
        // Must stay the CMD of the class returned by getControlBodyClass().
        return LiveRewardControlBody.CMD;
    }

}
