/*
 * Receives conversation-removed notifications through its service registration and passes each
 * removed conversation ID unchanged to IntroPresenterImpl.onConversationRemoved.
 */
package nd.sdp.android.im.core.im.conversation;

import androidx.annotation.Keep;

import com.nd.android.coresdk.conversation.listener.IConversationRemovedListener;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * Conversation 移除了的广播监听实现类
 */
@Keep
@Service(IConversationRemovedListener.class)
public class ConversationRemovedListenerImpl implements IConversationRemovedListener {

    @Override
    public void remove(String conversationId) {
        IntroPresenterImpl.onConversationRemoved(conversationId);
    }
}
