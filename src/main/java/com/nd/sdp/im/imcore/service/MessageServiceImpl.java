/*
 * Forwards message operations to the core through ConnectServiceImpl.callCore, so each runs on the
 * core-call thread once the core is bound. Sends and recalls put the message into the operating
 * cache before the call is queued; acks and read marks do not touch the cache.
 */
package com.nd.sdp.im.imcore.service;

import android.content.Context;

import com.nd.sdp.im.imcore.model.IMMessage2;
import com.nd.sdp.im.imcore.operator.OperatingMessageCache;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreBinder;
import com.nd.sdp.im.transportlayer.aidl.instream.SdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

/**
 * A message being sent stays in the operating cache until its result comes.
 */
public class MessageServiceImpl implements MessageService {

    public MessageServiceImpl(Context context) {
    }

    @Override
    public void sendMessage(final IMMessage2 message) {
        // Cached before callCore, so the message is in the cache even while its call still waits
        // for the binder.
        OperatingMessageCache.instance.addCache(message);
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                // The message must be an SdpMessage. Any other IMMessage2 fails with a
                // ClassCastException on the core-call thread, not in the caller.
                core.sendMessage((SdpMessage) message);
            }
        });
    }

    @Override
    public void ackMessage(final IMMessage2 message) {
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                // Only the inbox message id is passed on to acknowledge the message.
                core.ackMessage(((SdpMessage) message).getInboxMsgId());
            }
        });
    }

    @Override
    public void recallMessage(final IMMessage2 message) {
        OperatingMessageCache.instance.addCache(message);
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.recallMessage((SdpMessage) message);
            }
        });
    }

    @Override
    public void markRead(final ConvReadCursor cursor) {
        ConnectServiceImpl.getInstance().callCore(new ConnectServiceImpl.CoreCall() {
            @Override
            public void call(ICoreBinder core) {
                core.markRead(cursor);
            }
        });
    }
}
