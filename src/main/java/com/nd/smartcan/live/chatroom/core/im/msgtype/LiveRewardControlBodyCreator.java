/*
 * Registers, through the @Service annotation, an IControlBodyCreator that pairs the control type
 * string REWARD with LiveRewardControlBody. It declares no constructor, so it relies on the
 * default public no-argument one. @Keep stops code shrinking from removing or renaming the class.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.interfaces.IControlBodyCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Keep
@Service(IControlBodyCreator.class)
public class LiveRewardControlBodyCreator implements IControlBodyCreator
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
        // Reads the body's own constant, so the type claimed here always matches
        // LiveRewardControlBody.CMD.
        return LiveRewardControlBody.CMD;
    }

}
