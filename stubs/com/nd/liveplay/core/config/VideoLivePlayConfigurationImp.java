// Stand-in for the video live play kit's play configuration (the kit is an outside player SDK).
package com.nd.liveplay.core.config;

import android.text.TextUtils;

import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;

public class VideoLivePlayConfigurationImp extends VideoLivePlayConfiguration {

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getPlayPath());
    }
}
