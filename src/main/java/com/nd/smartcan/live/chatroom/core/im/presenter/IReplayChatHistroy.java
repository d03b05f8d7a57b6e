/*
 * Contract for loading replay history: emits one list of messages for a given size and live mode.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 描述：回看模型的历史消息
 *
 */
public interface IReplayChatHistroy {

    Observable<List<ISDPMessage>> getHistoryMessages(int msgSize, int liveMode);
}
