/*
 * Empty control body for the "LIVE_CONNECT_RESULT" command. It exposes that string as CMD for its
 * creator and takes all behaviour from ControlBody.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

/**
 * 自定义扩展消息：连麦结果
 */
public class LiveConnectResultControlBody extends ControlBody {

    public static final String CMD = "LIVE_CONNECT_RESULT";
    private static final String TAG = LiveConnectResultControlBody.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveConnectResultControlBody() {

    }
}
