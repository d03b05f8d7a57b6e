package com.nd.android.sdp.im.common.emotion.library.encode;

/**
 * Turns an emotion of a group into the text sent for it.
 */
public interface IEncoder {
    String encode(String group, String object);
}
