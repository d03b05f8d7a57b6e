/*
 * Hands out one OfficialAccountDao per user id, made on first request and reused afterwards, since
 * nothing removes it.
 */
package nd.sdp.android.im.contact.psp.dao;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One OfficialAccountDao per user.
 */
public final class OfficialAccountDaoFactory {
    private static final Map<String, OfficialAccountDao> sDaos = new ConcurrentHashMap<>();

    private OfficialAccountDaoFactory() {
    }

    /**
     * synchronized, so two threads asking for a new uid at once share one dao. A null uid uses the
     * empty key, since ConcurrentHashMap rejects null keys.
     */
    public static synchronized OfficialAccountDao getDao(Context context, String uid) {
        String key = uid == null ? "" : uid;
        OfficialAccountDao dao = sDaos.get(key);
        if (dao == null) {
            dao = new OfficialAccountDao();
            sDaos.put(key, dao);
        }
        return dao;
    }
}
