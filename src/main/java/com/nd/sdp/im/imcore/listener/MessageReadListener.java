package com.nd.sdp.im.imcore.listener;

import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import java.util.List;

/**
 * Told by the IM core through OnMessageReadListenerSet; implementations are registered as services.
 */
public interface MessageReadListener {

    void onMessageReadByPartner(List<ConvReadCursor> readCursorList);

    void onMessageReadBySelf(List<ConvReadCursor> readCursorList);
}
