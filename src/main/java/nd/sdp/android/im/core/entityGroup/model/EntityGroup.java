/*
 * Holds a conversation id and its server-side entity group id, filled from the entity group reply.
 */
package nd.sdp.android.im.core.entityGroup.model;

/**
 * The entity group a conversation belongs to on the server.
 */
public class EntityGroup {
    private String conversationId;
    /**
     * DaoSession stores a group only when both this and the conversation id are non-null.
     */
    private String entityGroupId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getEntityGroupId() {
        return entityGroupId;
    }

    public void setEntityGroupId(String entityGroupId) {
        this.entityGroupId = entityGroupId;
    }
}
