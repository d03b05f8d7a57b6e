// The video live play kit's error and state listener.
package com.nd.sdp.liveplay.common.listener;

import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;

public interface IntroPresenterImpl {

    void onError(BaseVideoLiveError error, Object extraInfo);

    void onLiveStateChange(Object extraInfo, int state, String argInfo);
}
