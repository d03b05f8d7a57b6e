package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;

/**
 * Makes the SDK's conversation around a core conversation: as the class registered for its
 * entity group type (a chat room's ChatRoomConversation), else as ConversationImpl.
 */
public final class ConversationFactory {
    private static final Map<Integer, Class<? extends ConversationImpl>> sClasses = new ConcurrentHashMap<>();

    private ConversationFactory() {
    }

    /**
     * The class must have a constructor taking the core conversation.
     */
    public static void registerConversationClass(int entityGroupType, Class<? extends ConversationImpl> clazz) {
        sClasses.put(entityGroupType, clazz);
    }

    /**
     * Makes the conversation, reads its stored extra infos and caches it.
     */
    static ConversationImpl create(IMConversationImpl conversation) {
        Class<? extends ConversationImpl> clazz = sClasses.get(conversation.getEntityGroupTypeValue());
        ConversationImpl impl;
        if (clazz == null) {
            impl = new ConversationImpl<>(conversation);
        } else {
            try {
                Constructor<?> constructor = null;
                for (Constructor<?> c : clazz.getDeclaredConstructors()) {
                    if (c.getParameterTypes().length == 1
                            && c.getParameterTypes()[0].isAssignableFrom(conversation.getClass())) {
                        constructor = c;
                    }
                }
                if (constructor == null) {
                    throw new IllegalArgumentException(clazz + " has no constructor for " + conversation.getClass());
                }
                constructor.setAccessible(true);
                impl = (ConversationImpl) constructor.newInstance(conversation);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        impl.mExtManager = new ConversationExtManager(conversation.getConversationId());
        impl.initExt();
        ConversationCache.put(impl);
        return impl;
    }
}
