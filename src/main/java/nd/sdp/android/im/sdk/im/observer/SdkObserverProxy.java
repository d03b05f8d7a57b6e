/*
 * Forwards core IM events to a fixed set of SDK-internal IMEventObserver implementations,
 * discovered once in the constructor. Three sources feed the set: ServiceLoader providers,
 * MessageFlagObserver implementations from ObserverLoaderFallback, and observers registered under
 * im_global_observer through ObserverLoader. The HashSet drops duplicates that are equal across
 * sources. Each callback converts the message with MessageConverter and loops over the set, and
 * flag changes reach only MessageFlagObserver instances. Received messages first update their
 * conversation's end time before any observer hears of them.
 */
package nd.sdp.android.im.sdk.im.observer;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.IMObserver;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.ObserverLoader;
import com.nd.android.coresdk.common.utils.ObserverLoaderFallback;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.ChatMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.HashSet;
import java.util.ServiceLoader;
import java.util.Set;

import nd.sdp.android.im.core.im.conversation.ConversationConverter;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.messageImpl.MessageConverter;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 用于提供一个灵活机制支持SDK内部的观察者
 * 1. {@link MessageFlagObserver} 消息标记
 *
 */
@Keep
@Service(IMObserver.class)
public class SdkObserverProxy implements IMObserver {

    /**
     * Filled only by the constructor; implementations that become loadable later are not picked up
     * by an existing proxy.
     */
    private final Set<IMEventObserver> mObservers = new HashSet<>();

    public SdkObserverProxy() {
        // ServiceLoader instantiates each provider lazily as this loop iterates.
        for (IMEventObserver o : ServiceLoader.load(IMEventObserver.class)) {
            mObservers.add(o);
        }
        mObservers.addAll(ObserverLoaderFallback.loadObservers(MessageFlagObserver.class));
        mObservers.addAll(ObserverLoader.loadObservers("im_global_observer", IMEventObserver.class));
    }

    @Override
    public void onForceOffLine() {
        for (IMEventObserver o : mObservers) {
            o.onForceOffLine();
        }
    }

    @Override
    public void onIMConnectionStatusChanged(int status) {
        for (IMEventObserver o : mObservers) {
            o.onConnectionStatusChanged(IMConnectionStatus.getStatus(status));
        }
    }

    @Override
    public void onMessageDeleted(ChatMessage msg, String cid) {
        for (IMEventObserver o : mObservers) {
            o.onMessageDeleted(MessageConverter.convert(msg), cid);
        }
    }

    @Override
    public void onMessageFlagChanged(ChatMessage msg, int status, int flag, String fid) {
        for (IMEventObserver o : mObservers) {
            // Type filter: only observers that also implement MessageFlagObserver receive flag
            // changes.
            if (o instanceof MessageFlagObserver) {
                ((MessageFlagObserver) o).onMessageFlagChanged(MessageConverter.convert(msg), status, flag, fid);
            }
        }
    }

    @Override
    public void onMessageRecalled(ChatMessage msg) {
        for (IMEventObserver o : mObservers) {
            o.onMessageRecalled(MessageConverter.convert(msg));
        }
    }

    @Override
    public void onMessageReceived(ChatMessage msg) {
        IMMessage _msg = (IMMessage) msg;
        // Only messages that are saved to the database and still unread touch the conversation;
        // the cast requires an IMMessage.
        if (_msg.isSaveDb() && !msg.isRead()) {
            ConversationManager conversationManager = Instance.get(ConversationManager.class);
            // Looks up the conversation by the message's conversation id; when conversion yields
            // null, the end-time update is skipped.
            ConversationImpl conversation = ConversationConverter.convert(conversationManager.getConversation(msg.getConversationId()));
            if (conversation != null) {
                // Runs before the observer loop, so this step always precedes every observer
                // callback for the message.
                conversation.processEndTime(_msg);
            }
        }
        for (IMEventObserver o : mObservers) {
            o.onMessageReceived(MessageConverter.convert(msg));
        }
    }

    @Override
    public void onMessageSend(ChatMessage msg) {
        for (IMEventObserver o : mObservers) {
            o.onMessageSend(MessageConverter.convert(msg));
        }
    }

}
