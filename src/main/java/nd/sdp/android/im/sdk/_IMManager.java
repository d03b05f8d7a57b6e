package nd.sdp.android.im.sdk;

import android.content.Context;

import com.nd.android.coresdk.common.AppContext;

import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.Conversation2;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The IM SDK's entry: its start with the app's context, and the conversations.
 */
public enum _IMManager {
    instance;

    public void init(Context context) {
        AppContext.init(context);
    }

    /**
     * The conversation known on this device, or null.
     */
    public Conversation2 getConversation(String conversationId) {
        return ConversationManager.getConversation(conversationId);
    }

    /**
     * A conversation with the contact (the known one if it exists).
     */
    public Conversation2 createConversation(String conversationId, String contactId, EntityGroupType type, MessageEntity entity) {
        return ConversationManager.createConversation(conversationId, contactId, type, entity);
    }
}
