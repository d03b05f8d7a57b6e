package nd.sdp.android.im.reconstruct;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.conversationExt.AbstractConversationExt;
import nd.sdp.android.im.sdk.im.conversation.ConversationExtraInfo;

/**
 * A module's own conversation extra infos (a @Service): it adds them to ConversationExtFactory's
 * maps.
 */
public interface ConversationExtMapProvider {
    /**
     * Extra info interface to the class that stores it.
     */
    void fillInterfaceMap(ConcurrentHashMap<Class<? extends ConversationExtraInfo>, Class<? extends AbstractConversationExt>> interfaceMap);

    /**
     * Stored key to the class that stores it.
     */
    void fillKeyMap(ConcurrentHashMap<String, Class<? extends ConversationExtraInfo>> keyMap);
}
