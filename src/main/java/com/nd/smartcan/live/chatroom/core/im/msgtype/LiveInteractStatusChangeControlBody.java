/*
 * Control body for the LIVE_INTERACT_STATUS_CHANGE command; it adds only that constant to
 * ControlBody, and LiveInteractStatusChangeBodyCreator reports CMD as its control type.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveInteractStatusChangeControlBody extends ControlBody{
    private static final String TAG = LiveInteractStatusChangeControlBody.class.getSimpleName();
    public static final String CMD = "LIVE_INTERACT_STATUS_CHANGE";

    @SuppressLint("LongLogTag")
    public LiveInteractStatusChangeControlBody() {
    }
}
