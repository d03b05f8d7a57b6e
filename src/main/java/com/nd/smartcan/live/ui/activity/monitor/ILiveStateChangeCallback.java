/*
 * Receives broadcast state updates from LiveStatusMonitor, and an exit signal when the watched
 * broadcast changes.
 */
package com.nd.smartcan.live.ui.activity.monitor;

import com.nd.smartcan.live.bean.VideoLiveBroadcast;

public interface ILiveStateChangeCallback {

    void onLiveStateChange(VideoLiveBroadcast videoLiveBroadcast);

    void onExit();
}
