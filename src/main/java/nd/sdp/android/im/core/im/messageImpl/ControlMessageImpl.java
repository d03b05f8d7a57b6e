package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * A control message (recall, typing, forced logout, upload responses, ...) as the SDK gives it.
 */
public class ControlMessageImpl<T extends ControlBody> extends SDPMessageImpl<T> {

    public ControlMessageImpl(IMMessage message) {
        super(message);
    }
}
