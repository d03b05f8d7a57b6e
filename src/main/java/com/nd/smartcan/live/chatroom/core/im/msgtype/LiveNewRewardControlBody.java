/*
 * Control body for the ENTERTAINMENT_REWARD command; it adds only that constant to ControlBody,
 * and LiveNewRewardBodyCreator reports CMD as its control type.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveNewRewardControlBody extends ControlBody{
    private static final String TAG = LiveNewRewardControlBody.class.getSimpleName();
    public static final String CMD = "ENTERTAINMENT_REWARD";

    @SuppressLint("LongLogTag")
    public LiveNewRewardControlBody() {
    }

}
