// Stand-in for the IM SDK's entity-group lookup (package imsdk.core.biz.app.entity, not served;
// the IM server can't be had): each conversation gets its own group on its first lookup, as the
// server would give it, and keeps it.
package imsdk.core.biz.app.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class EntityGroupInfoProvider {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<String, EntityGroupInfo> GROUPS = new ConcurrentHashMap<>();

    private EntityGroupInfoProvider() {
    }

    public static synchronized EntityGroupInfo getEntityGroupInfo(String conversationId) {
        if (conversationId == null || conversationId.isEmpty()) {
            return null;
        }
        EntityGroupInfo info = GROUPS.get(conversationId);
        if (info == null) {
            info = new EntityGroupInfo(NEXT.getAndIncrement());
            GROUPS.put(conversationId, info);
        }
        return info;
    }
}
