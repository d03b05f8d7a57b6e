// Stand-in for the IM SDK's inbox event (package imsdk.core.biz.app.inbox.event, not served): a
// message arrived in the user's inbox.
package imsdk.core.biz.app.inbox.event;

import com.nd.android.coresdk.message.impl.IMMessage;

public class InboxMessageEvent {
    private final IMMessage mMessage;

    public InboxMessageEvent(IMMessage message) {
        mMessage = message;
    }

    public IMMessage getMessage() {
        return mMessage;
    }
}
