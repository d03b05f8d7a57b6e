/*
 * Keeps each conversation's extra-info rows in memory, keyed by conversation id plus info key, so
 * saving the same key again replaces the earlier row. Lookups by conversation scan every row.
 */
package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.singleInstanceInterface.AccountSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtEntity;

/**
 * The stored extra infos of the logged-in user's conversations, one per conversation and key
 * (kept for the process, as the core keeps its messages).
 */
public class ConversationExtDao implements AccountSingleton {
    private final Map<String, ConversationExtEntity> mEntities = new ConcurrentHashMap<>();

    /**
     * The newline keeps pairs apart: ("a", "bc") gives "a\nbc" and ("ab", "c") gives "ab\nc",
     * where plain joining would give "abc" for both.
     */
    private static String id(String conversationId, String key) {
        return conversationId + "\n" + key;
    }

    /**
     * Returns an empty list, not null, when no row matches.
     */
    public List<ConversationExtEntity> queryByConversationId(String conversationId) {
        List<ConversationExtEntity> list = new ArrayList<>();
        for (ConversationExtEntity entity : mEntities.values()) {
            if (entity.getConversationId().equals(conversationId)) {
                list.add(entity);
            }
        }
        return list;
    }

    public void saveOrUpdate(ConversationExtEntity entity) {
        mEntities.put(id(entity.getConversationId(), entity.getKey()), entity);
    }

    public boolean delete(String conversationId, String key) {
        // True only when a row existed for that conversation and key.
        return mEntities.remove(id(conversationId, key)) != null;
    }
}
