package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.model.Conversation;

/**
 * What brings a conversation in step with what the user did on another device.
 */
public final class ConversationSyncHelper {

    private ConversationSyncHelper() {
    }

    /**
     * The core conversation itself (it marks its messages read up to a sequence).
     */
    public static IMConversationImpl getSyncer(Conversation conversation) {
        return (IMConversationImpl) conversation;
    }
}
