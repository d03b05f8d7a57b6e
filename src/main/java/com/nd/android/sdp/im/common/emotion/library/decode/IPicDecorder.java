package com.nd.android.sdp.im.common.emotion.library.decode;

import com.nd.android.sdp.im.common.emotion.library.exception.DecodeException;

/**
 * Gives the image path of the emotion text ("[group:id]") in a content.
 */
public interface IPicDecorder {
    String decode(String content) throws DecodeException;
}
