/*
 * Empty control body for the "LIVE_CONNECT_HUNGE_UP" command. It exposes that string as CMD for
 * its creator and takes all behaviour from ControlBody.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

/**
 * 自定义扩展消息：挂断连麦
 */
public class LiveConnectHungeUpControlBody extends ControlBody {

    public static final String CMD = "LIVE_CONNECT_HUNGE_UP";
    private static final String TAG = LiveConnectHungeUpControlBody.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveConnectHungeUpControlBody() {

    }
}
