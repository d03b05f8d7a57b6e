package com.nd.android.sdp.im.common.emotion.library.exception;

/**
 * An emotion text that gives no image path.
 */
public class DecodeException extends Exception {
}
