package nd.sdp.android.im.sdk.psp;

import com.nd.android.coresdk.common.AppContext;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;

/**
 * Brings the user's official accounts up to date with the server.
 */
public final class PspSyncManager {
    private static final PspSyncManager INSTANCE = new PspSyncManager();

    private PspSyncManager() {
    }

    public static PspSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the logged-in user's subscriptions again (nothing before login).
     */
    public void sync() {
        String uid = AppContext.getUid();
        if (uid != null && !uid.isEmpty()) {
            MyOfficialAccounts.INSTANCE.initMyOfficialAccounts(Long.parseLong(uid));
        }
    }
}
