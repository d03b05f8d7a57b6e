/*
 * Control body for the LIVE_VIP_BARRAGE command; it adds only that constant to ControlBody, and
 * LiveVipBarrageBodyCreator reports CMD as its control type.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

public class LiveVipBarrageControlBody extends ControlBody
{
    private static final String TAG = LiveVipBarrageControlBody.class.getSimpleName();
    public static final String CMD = "LIVE_VIP_BARRAGE";

    @SuppressLint("LongLogTag")
    public LiveVipBarrageControlBody()
    {
    }
}
