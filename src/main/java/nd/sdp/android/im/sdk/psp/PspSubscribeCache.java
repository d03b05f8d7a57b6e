/*
 * Keeps one process-wide, read-only snapshot of the subscribed accounts: saveSubscribeList swaps
 * in a new snapshot and getSubscribeList hands out the current one.
 */
package nd.sdp.android.im.sdk.psp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * The official accounts the user subscribes to, as last loaded from the server.
 */
public final class PspSubscribeCache {
    private static final PspSubscribeCache INSTANCE = new PspSubscribeCache();

    /**
     * volatile lets a snapshot saved on one thread be seen by reads on another. It starts as the
     * empty list, so it is never null.
     */
    private volatile List<OfficialAccountDetail> mSubscribeList = Collections.emptyList();

    private PspSubscribeCache() {
    }

    public static PspSubscribeCache getInstance() {
        return INSTANCE;
    }

    public void saveSubscribeList(List<OfficialAccountDetail> list) {
        // null stores the empty list. Otherwise the list is copied and then wrapped, so later
        // changes to the caller's list do not show and readers cannot modify the result.
        mSubscribeList = list == null ? Collections.<OfficialAccountDetail>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(list));
    }

    public List<OfficialAccountDetail> getSubscribeList() {
        return mSubscribeList;
    }
}
