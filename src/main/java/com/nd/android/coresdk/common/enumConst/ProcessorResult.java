package com.nd.android.coresdk.common.enumConst;

/**
 * What a message processor tells the chain: let the next one see the message, or stop here.
 */
public enum ProcessorResult {
    CONTINUE,
    FINISH
}
