// The video live play kit's play configuration: valid when it holds a play address.
package com.nd.liveplay.core.config;

import android.text.TextUtils;

import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;

public class VideoLivePlayConfigurationImp extends VideoLivePlayConfiguration {

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getPlayPath());
    }
}
