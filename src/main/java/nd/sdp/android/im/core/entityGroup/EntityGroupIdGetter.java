package nd.sdp.android.im.core.entityGroup;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Gives the server-side entity group id of a conversation (of one entity group type), "" when
 * there is none.
 */
public interface EntityGroupIdGetter {
    String getEntityGroupIdFromLocal(String conversationId);

    String getEntityGroupIdFromServer(String conversationId);

    EntityGroupType getType();
}
