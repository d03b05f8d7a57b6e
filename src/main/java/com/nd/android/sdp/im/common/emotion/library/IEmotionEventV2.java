package com.nd.android.sdp.im.common.emotion.library;

/**
 * Told when the emotion panel sends an emotion on its own (type, dispatch and image id describe
 * the sent emotion).
 */
public interface IEmotionEventV2 {

    void onEmotionSend(String content, int type, int dispatch, long imageId);
}
