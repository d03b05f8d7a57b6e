package nd.sdp.android.im.core.entityGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.entityGroup.model.EntityGroup;

/**
 * The entity groups known on this device, by conversation id (kept for the process).
 */
final class DaoSession {
    private static final Map<String, EntityGroup> sGroups = new ConcurrentHashMap<>();

    private DaoSession() {
    }

    static EntityGroup findEntityGroup(String conversationId) {
        return sGroups.get(conversationId);
    }

    static void saveEntityGroup(EntityGroup group) {
        if (group.getConversationId() != null && group.getEntityGroupId() != null) {
            sGroups.put(group.getConversationId(), group);
        }
    }
}
