// The video live play kit's error, as its error listeners receive it.
package com.nd.sdp.liveplay.common.exception;

public class BaseVideoLiveError extends RuntimeException {

    public BaseVideoLiveError(String message) {
        super(message);
    }
}
