/*
 * Receives read-receipt notifications from the transport layer as lists of per-conversation read
 * cursors and routes each cursor into the SDK's conversation layer. Cursors saying the partner has
 * read messages go to the matching conversation implementation, while cursors for the local user's
 * own reads trigger a read-state sync on that conversation. The class is registered as a
 * MessageReadListener service, and @Keep stops code shrinking from removing it.
 */
package nd.sdp.android.im.sdk.im.conversation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.CollectionUtils2;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.listener.MessageReadListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImplProvider;
import nd.sdp.android.im.core.im.conversation.ConversationReadListener;
import nd.sdp.android.im.core.im.conversation.ConversationSyncHelper;

@Keep
@Service(MessageReadListener.class)
public class MessageReadListenerImpl implements MessageReadListener {
    @Override
    public void onMessageReadByPartner(@NonNull List<ConvReadCursor> list) {
        for (ConvReadCursor cursor : list) {
            ConversationImpl conversationImpl = ConversationImplProvider.getConversationImpl(cursor.conversationId);
            // Lookups that return null, or conversations that do not implement
            // ConversationReadListener, are skipped, since instanceof is false for null.
            if (conversationImpl instanceof ConversationReadListener) {
                ((ConversationReadListener) conversationImpl).onMessageRead(cursor.messageSeq, cursor.readTime);
            }
        }
    }

    @Override
    public void onMessageReadBySelf(@NonNull List<ConvReadCursor> list) {
        if (CollectionUtils2.isEmpty(list)) {
            return;
        }

        for (ConvReadCursor readCursor : list) {
            Conversation conv = Instance.get(ConversationManager.class).getConversation(readCursor.conversationId);
            if (conv != null) {
                // Only the message sequence is passed on here; the cursor's read time is not used
                // for the local user's own reads.
                ConversationSyncHelper.getSyncer(conv).syncReadMessage(readCursor.messageSeq);
            }
        }
    }
}
