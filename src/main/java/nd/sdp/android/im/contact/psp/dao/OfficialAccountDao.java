/*
 * Keeps one user's official accounts in memory, keyed by psp id, and wraps the calls to the
 * official account service. The lookups, paging and local search all read the same map, and paging
 * and search go through getAllPspList, so they see accounts heaviest first. Server methods return
 * what they fetch without storing it. The exception is unsubscribe, which drops the account from
 * the map once the server accepts. Callers store results themselves with saveOfficialAccount or
 * saveAll.
 */
package nd.sdp.android.im.contact.psp.dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.bean.IntroPresenterImpl;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.contact.psp.bean.PspGroupMessages;
import nd.sdp.android.im.contact.psp.bean.PublicSrvSearchResult;
import nd.sdp.android.im.contact.psp.bean.RecommendPspList;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * One user's official accounts: those kept on the device (subscribed, collected, the assistant),
 * ordered by weight, and what the IM server's official account service (GlobalHttpConfig's
 * "IMBaseUrl", under psp/) gives.
 */
public class OfficialAccountDao {
    /**
     * A ConcurrentHashMap, so threads may read and write without a lock, and iterating while
     * another thread writes does not throw.
     */
    private final Map<Long, OfficialAccountDetail> mAccounts = new ConcurrentHashMap<>();

    /**
     * Every server path hangs under psp/. Each ${name} in a path below is paired with a
     * bindArgument call of that name.
     */
    private static ClientResource resource(String path) {
        return new ClientResource("${IMBaseUrl}psp/" + path);
    }

    private static ClientResource account(long pspId, String path) {
        ClientResource resource = resource("accounts/${pspId}" + path);
        resource.bindArgument("pspId", pspId);
        return resource;
    }

    // --- kept on the device ---

    public OfficialAccountDetail getByPspId(Long pspId) {
        // A null id returns null rather than reaching ConcurrentHashMap.get, which throws on a
        // null key.
        return pspId == null ? null : mAccounts.get(pspId);
    }

    /**
     * A linear scan. If several kept accounts share a conversation, which one comes back depends
     * on the map's iteration order.
     */
    public OfficialAccountDetail getByConvId(String convId) {
        for (OfficialAccountDetail detail : mAccounts.values()) {
            if (detail.getConv_id() != null && detail.getConv_id().equals(convId)) {
                return detail;
            }
        }
        return null;
    }

    public OfficialAccountDetail getByUri(String uri) {
        for (OfficialAccountDetail detail : mAccounts.values()) {
            if (String.valueOf(detail.getUri()).equals(uri)) {
                return detail;
            }
        }
        return null;
    }

    public OfficialAccountDetail getSubscribedOfficialAccount(long pspId) {
        return mAccounts.get(pspId);
    }

    public void saveOfficialAccount(OfficialAccountDetail detail) {
        // Adds the account or replaces it by psp id.
        mAccounts.put(detail.getPsp_id(), detail);
    }

    /**
     * Only replaces an id already kept, so a late update does not bring back an account removed
     * earlier.
     */
    public void update(OfficialAccountDetail detail) {
        if (mAccounts.containsKey(detail.getPsp_id())) {
            mAccounts.put(detail.getPsp_id(), detail);
        }
    }

    public void saveAll(List<OfficialAccountDetail> list) {
        if (list != null) {
            for (OfficialAccountDetail detail : list) {
                saveOfficialAccount(detail);
            }
        }
    }

    public OfficialAccountDetail removeOfficialAccount(long pspId) {
        return mAccounts.remove(pspId);
    }

    public void clearSubscribeCache() {
        mAccounts.clear();
    }

    public List<OfficialAccountDetail> getAllPspList() {
        // Copies the values, so sorting never touches the map, and each call gets a new list.
        List<OfficialAccountDetail> list = new ArrayList<>(mAccounts.values());
        Collections.sort(list, new Comparator<OfficialAccountDetail>() {
            @Override
            public int compare(OfficialAccountDetail a, OfficialAccountDetail b) {
                // Heaviest first: weights 5 and 2 give compare(5, 2) = 2 - 5 = -3, so 5 sorts
                // ahead.
                return b.getWeight() - a.getWeight();
            }
        });
        return list;
    }

    public List<OfficialAccountDetail> loadCachedSubscribeList() {
        return getAllPspList();
    }

    /**
     * The kept accounts of the type (all for OfficialAccountAll), from offset; count -1 means all
     * the rest.
     */
    public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType type, int offset, int count) {
        List<OfficialAccountDetail> page = new ArrayList<>();
        int index = 0;
        for (OfficialAccountDetail detail : getAllPspList()) {
            // The type filter compares the type's value with the account's type, ignoring case.
            // OfficialAccountAll skips the filter.
            if (type != OfficialAccountType.OfficialAccountAll && !type.getValue().equalsIgnoreCase(detail.getType())) {
                continue;
            }
            // index counts only accounts of the type, so offset skips matching ones. With matches
            // A, B, C and D, offset 1 and count 2, the page is B and C. The loop still walks the
            // rest after the page is full.
            if (index++ >= offset && (count < 0 || page.size() < count)) {
                page.add(detail);
            }
        }
        return page;
    }

    /**
     * The kept accounts whose name contains the key.
     */
    public List<OfficialAccountDetail> searchLocal(String key, int offset, int count) {
        List<OfficialAccountDetail> found = new ArrayList<>();
        int index = 0;
        for (OfficialAccountDetail detail : getAllPspList()) {
            // index++ follows the name test in the && chain, so only matches count toward offset.
            // The match is case-sensitive, and a null key finds nothing.
            if (detail.getPsp_name() != null && key != null && detail.getPsp_name().contains(key)
                    && index++ >= offset && (count < 0 || found.size() < count)) {
                found.add(detail);
            }
        }
        return found;
    }

    // --- from the server ---

    public OfficialAccountDetail fetchOfficialAccount(long pspId) throws ResourceException {
        return account(pspId, "").get(OfficialAccountDetail.class);
    }

    public OfficialAccountDetail subscribe(long pspId) throws ResourceException {
        return account(pspId, "/subscribe").post(null, OfficialAccountDetail.class);
    }

    /**
     * Unsubscribes on the server, then forgets the account here.
     */
    public void unsubscribe(long pspId) throws ResourceException {
        // If the post throws, the exception leaves before the remove, so the account stays kept
        // here.
        account(pspId, "/unsubscribe").post();
        mAccounts.remove(pspId);
    }

    /**
     * The user's assistant account, or null when the server can't be reached.
     */
    public OfficialAccountDetail getAssistant() {
        // The only server call that catches ResourceException. It prints the trace and returns
        // null, so callers must check for null.
        try {
            return resource("assistant").get(OfficialAccountDetail.class);
        } catch (ResourceException e) {
            e.printStackTrace();
            return null;
        }
    }

    public RecommendPspList getRecommendList(int offset, int count) throws ResourceException {
        // The query sends $offset and $limit, with ${limit} bound to count.
        ClientResource resource = resource("recommends?$offset=${offset}&$limit=${limit}");
        resource.bindArgument("offset", offset);
        resource.bindArgument("limit", count);
        return resource.get(RecommendPspList.class);
    }

    public PublicSrvSearchResult searchPublicSrv(String keyword, int offset, int count) throws ResourceException {
        ClientResource resource = resource("search?keyword=${keyword}&$offset=${offset}&$limit=${limit}");
        resource.bindArgument("keyword", keyword);
        resource.bindArgument("offset", offset);
        resource.bindArgument("limit", count);
        return resource.get(PublicSrvSearchResult.class);
    }

    /**
     * The user's subscriptions.
     */
    public RecommendPspList fetchSubscribeResponse() throws ResourceException {
        return resource("subscriptions").get(RecommendPspList.class);
    }

    public OfficialAccountMenu fetchMenu(long pspId) throws ResourceException {
        return account(pspId, "/menu").get(OfficialAccountMenu.class);
    }

    public IntroPresenterImpl getFollowInfo(long pspId) throws ResourceException {
        return account(pspId, "/follow").get(IntroPresenterImpl.class);
    }

    public PspGroupMessages getGroupMessages(long pspId, String pspName, long ts) throws ResourceException {
        // The account's name and the ts time go in the query.
        ClientResource resource = account(pspId, "/group_messages?name=${name}&ts=${ts}");
        resource.bindArgument("name", pspName);
        resource.bindArgument("ts", ts);
        return resource.get(PspGroupMessages.class);
    }
}
