// Stand-in for the video live play kit's error and state listener (the kit is an outside player SDK).
package com.nd.sdp.liveplay.common.listener;

import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;

public interface IntroPresenterImpl {

    void onError(BaseVideoLiveError error, Object extraInfo);

    void onLiveStateChange(Object extraInfo, int state, String argInfo);
}
