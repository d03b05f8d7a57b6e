/*
 * Adds each changed conversation to ConversationManager and records its id in a thread-safe set
 * that getChangedConversationIds empties. getAllConversationIds lists the ids of all conversations
 * the manager holds.
 */
package com.nd.android.coresdk.conversation.cache;

import com.nd.android.coresdk.conversation.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;

/**
 * 会话信息变化后刷新会话缓存
 */
public final class ConversationCacheUpdater {
    private ConversationCacheUpdater() {
    }

    /**
     * The set is sorted and concurrent, so an id updated several times between drains is returned
     * once, and drained ids come back in string order.
     */
    private static final Set<String> sChanged = new ConcurrentSkipListSet<>();

    public static void update(IMConversationImpl conversation) {
        if (conversation != null) {
            Instance.get(ConversationManager.class).addConversation(conversation);
            sChanged.add(conversation.getConversationId());
        }
    }

    public static List<String> getAllConversationIds() {
        List<String> ids = new ArrayList<>();
        for (Conversation conversation : Instance.get(ConversationManager.class).getConversations()) {
            ids.add(conversation.getConversationId());
        }
        return ids;
    }

    /** The conversations updated since the last call. */
    public static List<String> getChangedConversationIds() {
        List<String> ids = new ArrayList<>(sChanged);
        // Only the copied ids are removed, so a new id added between the copy and removeAll stays
        // for the next call instead of being lost.
        sChanged.removeAll(ids);
        return ids;
    }
}
