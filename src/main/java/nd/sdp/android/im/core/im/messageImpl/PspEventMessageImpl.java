/*
 * Exposes an event message body through the SDK event interface, returning its event key and name
 * straight from the core body held by the base class.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.PspEventMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.message.IEventMessage;

/**
 * 事件消息实现
 */
public class PspEventMessageImpl extends SDPMessageImpl<PspEventMessageBody> implements IEventMessage {
    public PspEventMessageImpl(IMMessage message) {
        super(message);
    }

    @Override
    public String getEventKey() {
        return mBody.getEventKey();
    }

    @Override
    public String getName() {
        return mBody.getName();
    }
}
