/*
 * Callback for live playback data: it supplies the chat room member count and the current play
 * message, and receives load completion and debug countdown start and progress.
 */
package com.nd.smartcan.live.ui.activity.callback;

import com.nd.smartcan.live.bean.LivePlayMsg;

public interface ILiveMsgCallback {

    int getChatRoomMemberNum();

    LivePlayMsg getLivePlayMsg();

    void liveLoadComplete(LivePlayMsg livePlayMsg);

    /**
     * 客户端调试秒数开始
     */
    void onLiveDebugStart();

    /**
     * 客户端调试秒数进度
     */
    void onLiveDebugProcess(long secondsRemaining);
}
