package nd.sdp.android.im.core.im.conversation.service.sync;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

import java.util.List;

import core.chat.biz.app.conversation.ConversationLoader;
import nd.sdp.android.im.core.im.conversation.ConversationManager;

/**
 * Makes the conversations with the given contacts known on this device: each one not known yet
 * is loaded from the IM server.
 */
public class ConversationSyncService implements SingleInstantiatable {

    public void syncConversations(List<String> conversationIds) {
        ConversationLoader loader = Instance.get(ConversationLoader.class);
        for (String conversationId : conversationIds) {
            if (ConversationManager.getConversation(conversationId) == null) {
                loader.doOnNext(loader.request(conversationId));
            }
        }
    }
}
