// Stand-in for the video live play kit's error (the kit is an outside player SDK).
package com.nd.sdp.liveplay.common.exception;

public class BaseVideoLiveError extends RuntimeException {

    public BaseVideoLiveError(String message) {
        super(message);
    }
}
