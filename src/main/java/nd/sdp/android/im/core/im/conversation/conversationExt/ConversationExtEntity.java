package nd.sdp.android.im.core.im.conversation.conversationExt;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

/**
 * One stored extra info of a conversation (a row of the conversationExt table): the
 * conversation id, the info's key and its JSON.
 */
@Table(name = "conversationExt")
public class ConversationExtEntity {
    @Column(column = "conversation_id")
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
