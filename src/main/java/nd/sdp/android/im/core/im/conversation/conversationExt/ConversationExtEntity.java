package nd.sdp.android.im.core.im.conversation.conversationExt;

/**
 * One stored extra info of a conversation (a row of the conversationExt table): the
 * conversation id, the info's key and its JSON.
 */
public class ConversationExtEntity {
    private String conversationId;
    private String key;
    private String value;

    public ConversationExtEntity() {
    }

    public ConversationExtEntity(String conversationId, String key, String value) {
        this.conversationId = conversationId;
        this.key = key;
        this.value = value;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
