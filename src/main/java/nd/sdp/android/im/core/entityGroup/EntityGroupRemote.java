/*
 * Fetches a conversation's entity group from the IM server and maps the reply onto EntityGroup.
 */
package nd.sdp.android.im.core.entityGroup;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.core.entityGroup.model.EntityGroup;

/**
 * The IM server's entity group of a conversation (GlobalHttpConfig's "IMBaseUrl").
 */
final class EntityGroupRemote {

    private EntityGroupRemote() {
    }

    /**
     * A failed request is not caught here and reaches the caller as ResourceException.
     */
    static EntityGroup fetch(String conversationId) throws ResourceException {
        ClientResource resource = new ClientResource("${IMBaseUrl}entity_groups/${conversationId}");
        // Fills the ${conversationId} placeholder of the path.
        resource.bindArgument("conversationId", conversationId);
        return resource.get(EntityGroup.class);
    }
}
