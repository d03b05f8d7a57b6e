// Stand-in for the IM SDK's event of a recalled message (package sdk.chat.im.core.event.message,
// not served): which message was recalled.
package sdk.chat.im.core.event.message;

import com.nd.android.coresdk.message.impl.IMMessage;

public class MessageRecalledEvent {
    private final IMMessage mMessage;

    public MessageRecalledEvent(IMMessage message) {
        mMessage = message;
    }

    public IMMessage getMessage() {
        return mMessage;
    }
}
