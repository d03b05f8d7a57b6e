/*
 * Registers the "LIVE_BEGIN_SIGNING" control command with the IM SDK through the service loader.
 * It pairs that command string with LiveBeginSigningControlBody as the class for its body. @Keep
 * preserves the class through code shrinking, since it is found through the service annotation
 * rather than a direct reference.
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
public class LiveBeginSigningBodyCreator implements IControlBodyCreator {

    private final String TAG = LiveBeginSigningBodyCreator.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveBeginSigningBodyCreator() {

    }

    @NonNull
    @Override
    public String getControlType() {
        return LiveBeginSigningControlBody.CMD;
    }

    @NonNull
    @Override
    public Class<? extends ControlBody> getControlBodyClass() {
        return LiveBeginSigningControlBody.class;
    }
}
