/*
 * Keeps a thread-safe in-memory map from conversation id to session. Local lookups read only the
 * map. A server lookup drops the old entry, asks the subclass to fetch a fresh session, and caches
 * that session only if it is non-null.
 */
package nd.sdp.android.im.core.common.session.impl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.common.session.SessionGetter;
import nd.sdp.android.im.sdk.fileTransmit.Session;

@Keep
public abstract class AbstractSessionGetter implements SessionGetter {
    private ConcurrentHashMap<String, Session> mSessionMap = new ConcurrentHashMap<>();


    /**
     * Implemented by subclasses in this package. A null result leaves nothing cached for the id.
     */
    abstract Session doGetSessionFromServer(String conversationId);

    protected void addSessionToCache(String conversationId, Session session) {
        if (TextUtils.isEmpty(conversationId) || session == null) {
            return;
        }

        mSessionMap.put(conversationId, session);
    }

    public void clear() {
        mSessionMap.clear();
    }

    @Override
    public Session getSessionFromLocal(@NonNull String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        return mSessionMap.get(conversationId);
    }

    @Override
    public Session getSessionFromSever(String conversationId) {
        // Removal comes first, so a fetch that returns null leaves no stale session behind. An
        // empty id passes this check and still reaches the fetch, but both cache steps skip it.
        if (conversationId == null) {
            return null;
        }

        //删除旧缓存
        removeSessionFromCache(conversationId);

        //从服务器获取seesion
        Session session = doGetSessionFromServer(conversationId);

        //缓存新session
        addSessionToCache(conversationId, session);
        return session;
    }

    protected void removeSessionFromCache(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        mSessionMap.remove(conversationId);
    }
}
