/*
 * Empty control body for the "LIVE_CANCEL_CHOOSE_LINKER" command. It exposes that string as CMD
 * for its creator and takes all behaviour from ControlBody.
 */
package com.nd.smartcan.live.chatroom.core.im.msgtype;

import android.annotation.SuppressLint;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

/**
 * 自定义扩展消息：主播取消选中观众
 */
public class LiveCancelChooseLinkerControlBody extends ControlBody {

    public static final String CMD = "LIVE_CANCEL_CHOOSE_LINKER";
    private static final String TAG = LiveCancelChooseLinkerControlBody.class.getSimpleName();

    @SuppressLint("LongLogTag")
    public LiveCancelChooseLinkerControlBody() {

    }
}
