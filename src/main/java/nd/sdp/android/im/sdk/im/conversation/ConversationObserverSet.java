/*
 * Relays the core's message events for one conversation to its registered SDK observers. Before
 * handing each message on, it converts it with MessageConverter. Because the set is copy-on-write,
 * observers can be added or removed while an event is being dispatched.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.nd.android.coresdk.common.DefaultMessageObserver;
import com.nd.android.coresdk.message.interfaces.ChatMessage;

import java.util.concurrent.CopyOnWriteArraySet;

import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.sdk.im.observer.ConversationObserver;

/**
 * The observers of one conversation, told of the core's message events as SDK messages.
 */
public class ConversationObserverSet extends DefaultMessageObserver {
    /**
     * Adding the same observer twice keeps only one copy. An observer added or removed during
     * dispatch does not change the snapshot that the current loop iterates.
     */
    private final CopyOnWriteArraySet<ConversationObserver> mObservers = new CopyOnWriteArraySet<>();

    public void add(ConversationObserver observer) {
        mObservers.add(observer);
    }

    public void remove(ConversationObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        for (ConversationObserver observer : mObservers) {
            // The message is converted again for each observer, so each observer gets its own
            // wrapper. A message that is not an IMMessage reaches observers as null.
            observer.onMessageReceived(MessageConverter.convert(message));
        }
    }

    @Override
    public void onMessageSend(ChatMessage message) {
        for (ConversationObserver observer : mObservers) {
            observer.onMessageSend(MessageConverter.convert(message));
        }
    }

    @Override
    public void onMessageRecalled(ChatMessage message) {
        for (ConversationObserver observer : mObservers) {
            observer.onMessageRecalled(MessageConverter.convert(message));
        }
    }

    @Override
    public void onMessageDeleted(ChatMessage message, String conversationId) {
        for (ConversationObserver observer : mObservers) {
            // The conversation id is dropped, and observers get null in its place.
            observer.onMessageDeleted(MessageConverter.convert(message), null);
        }
    }
}
