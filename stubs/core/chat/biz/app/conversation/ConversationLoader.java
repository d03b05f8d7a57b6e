// Stand-in for the IM SDK's conversation loader (package core.chat.biz.app.conversation, not
// served): asks the IM server (GlobalHttpConfig's "IMBaseUrl") for a conversation this device does
// not know yet, and makes it known to the SDK.
package core.chat.biz.app.conversation;

import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class ConversationLoader implements SingleInstantiatable {

    /** A conversation as the server gives it. */
    public static class Result {
        public String conversationId;
        public String chatterUri;
        public int entityGroupType;
    }

    /** The server's conversation, or null when it has none or the request fails. */
    public Result request(String conversationId) {
        ClientResource resource = new ClientResource("${IMBaseUrl}conversations/${id}");
        resource.bindArgument("id", conversationId);
        try {
            Result result = resource.get(Result.class);
            return result == null || result.conversationId == null ? null : result;
        } catch (ResourceException e) {
            return null;
        }
    }

    /** Makes the loaded conversation known to the SDK. */
    public void doOnNext(Result result) {
        if (result == null) {
            return;
        }
        EntityGroupType type = EntityGroupType.getType(result.entityGroupType);
        ConversationManager.createConversation(result.conversationId, result.chatterUri,
                type == null ? EntityGroupType.P2P : type, null);
    }
}
