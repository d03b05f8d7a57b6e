/*
 * Control body for the LIVE_FORBID_WORD_MESSAGES command; it adds only that constant to
 * ControlBody, and LiveForbidWordMessagesBodyCreator reports CMD as its control type.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveForbidWordMessgesControlBody extends ControlBody{
    private static final String TAG = LiveForbidWordMessgesControlBody.class.getSimpleName();
    public static final String CMD = "LIVE_FORBID_WORD_MESSAGES";

    @SuppressLint("LongLogTag")
    public LiveForbidWordMessgesControlBody() {
    }

}
