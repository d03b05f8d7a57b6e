package com.nd.sdp.liveplay.common.core.config;

import java.util.HashMap;

/**
 * Parameters handed to the live-play SDK, kept as key/value pairs; each kind says when it is complete.
 */
public abstract class VideoLiveSDKParams extends HashMap<String, Object> {

    public abstract boolean isValid();
}
