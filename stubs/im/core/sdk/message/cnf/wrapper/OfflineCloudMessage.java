// Stand-in for the IM SDK's wrapper of a cloud (cnf) message met in an offline sync (package
// im.core.sdk.message.cnf.wrapper, not served): the same message, marked as one that came while
// the user was away.
package im.core.sdk.message.cnf.wrapper;

import com.nd.android.coresdk.message.impl.IMMessage;

public class OfflineCloudMessage extends IMMessage {
    private static final long serialVersionUID = 1L;

    public OfflineCloudMessage(IMMessage message) {
        super(message.getBody());
        setConversationId(message.getConversationId());
        setSender(message.getSender());
        setMsgId(message.getMsgId());
        setTime(message.getTime());
        setInBoxMsgId(message.getInboxMsgId());
        setMessageOrigin(message.getMessageOrigin());
    }
}
