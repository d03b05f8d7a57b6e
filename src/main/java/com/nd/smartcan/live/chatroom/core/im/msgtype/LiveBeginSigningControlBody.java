/*
 * Empty control body for the "LIVE_BEGIN_SIGNING" command. It exposes that string as CMD for its
 * creator and takes all behaviour from ControlBody.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

/**
 * 自定义扩展消息：开始签到
 */
public class LiveBeginSigningControlBody extends ControlBody {

    public static final String CMD = "LIVE_BEGIN_SIGNING";
    private static final String TAG = LiveBeginSigningControlBody.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveBeginSigningControlBody() {

    }
}
