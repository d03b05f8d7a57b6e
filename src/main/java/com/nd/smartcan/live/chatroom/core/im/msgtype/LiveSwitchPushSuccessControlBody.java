/*
 * Control body for the LIVE_SWITCH_PUSH_SUCCESS command; it adds only that constant to
 * ControlBody, and LiveSwitchPushSuccessBodyCreator reports CMD as its control type.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveSwitchPushSuccessControlBody extends ControlBody{
    private static final String TAG = LiveSwitchPushSuccessControlBody.class.getSimpleName();
    public static final String CMD = "LIVE_SWITCH_PUSH_SUCCESS";

    @SuppressLint("LongLogTag")
    public LiveSwitchPushSuccessControlBody() {
    }
}
