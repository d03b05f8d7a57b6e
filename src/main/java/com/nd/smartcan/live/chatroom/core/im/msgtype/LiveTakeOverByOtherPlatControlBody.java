/*
 * Control body for the LIVE_TAKEOVER_BY_OTHER_PLAT command; it adds only that constant to
 * ControlBody, and LiveTakeOverByOtherPlatBodyCreator reports CMD as its control type.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveTakeOverByOtherPlatControlBody extends ControlBody{
    private static final String TAG = LiveTakeOverByOtherPlatControlBody.class.getSimpleName();
    public static final String CMD = "LIVE_TAKEOVER_BY_OTHER_PLAT";

    @SuppressLint("LongLogTag")
    public LiveTakeOverByOtherPlatControlBody() {
    }
}
