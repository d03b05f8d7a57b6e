/*
 * Callback contract for passing a broadcast object, and for a pre-notice request carrying a state
 * flag and broadcast id.
 */
package com.nd.smartcan.live.ui.widget.remindview;

import com.nd.smartcan.live.bean.VideoLiveBroadcast;

public interface UserRemindCallback {

    void onSetVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast);

    void onShowUserRemindPre(boolean state, VideoLiveBroadcast videoLiveBroadcast, String bid);
}
