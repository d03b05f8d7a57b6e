package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * 电话消息 (a call notice of the conference service) as the SDK gives it.
 */
public class TelMessageImpl extends SDPMessageImpl<TelMessageBody> {
    public TelMessageImpl(IMMessage message) {
        super(message);
    }
}
