package com.nd.android.coresdk.conversation.cache;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

/**
 * 会话信息变化后刷新会话缓存
 */
public final class ConversationCacheUpdater {
    private ConversationCacheUpdater() {
    }

    public static void update(IMConversationImpl conversation) {
        if (conversation != null) {
            Instance.get(ConversationManager.class).addConversation(conversation);
        }
    }
}
