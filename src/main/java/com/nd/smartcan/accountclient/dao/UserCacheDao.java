/*
 * Serves user records from a network-backed local cache: single users by id, pages of users per
 * organization or organization node, key searches and node searches. Each read goes through a
 * DetailDataLayer or ListDataLayer built from a URL template whose ${...} placeholders are filled
 * from an argument map. Detail lookups always query with the fixed realm value, then, for a
 * non-default realm, merge realm extension info fetched through UserRealmCacheDao into the user.
 * The three extra list layers are created lazily and kept in fields; the search layer is dropped
 * whenever its URL template changes, so the next lookup rebuilds it. Failures from detail and list
 * reads are reported with the trace id and rethrown.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.CacheUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户缓存Dao实现。
 * 
 */
public final class UserCacheDao extends CacheDao<User> implements UserDao {

    /**
     * 根据组织/群组列表数据层。
     */
    private ListDataLayer orgNodeUserListDataLayer;
    /**
     * 所有组织成员列表数据层
     */
    private ListDataLayer orgAllUserListDataLayer;

    /**
     * 用户搜索结果数据层
     */
    private ListDataLayer orgNodeUserSearchListDataLayer;

    /**
     * URL template for the search data layer; the seven-argument search sets it before the layer
     * is fetched, and it is null until then.
     */
    private String searchUrl;

    /**
     * 构造函数
     */
    public UserCacheDao() {
        super();
    }

    /**
     * 构造函数
     * 
     * @param traceId 调用链ID
     */
    public UserCacheDao(String traceId) {
        super(traceId);
    }

    /**
     * 展开URI
     * 
     * @param uri URI
     * @return URI
     */
    private String expandUri(String uri) {
        // Binds only the realm placeholder, always with the fixed realm value, and returns the URI
        // built from the template; getUserInfo uses the result as the cache key for its
        // write-back.
        ClientResource res = new ClientResource(uri);
        Map<String, Object> args = new HashMap<>();
        args.put("realm", "uc.sdp.nd");
        res.bindArgument(args);
        return res.getURIBindMap();
    }

    @Override
    public User get(long userId, final String realm) throws DaoException {
        return get(userId, realm, false);
    }

    @Override
    public User get(long userId, final String realm, final boolean bForce) throws DaoException {
        final String logMsg = "get user, 强制网络获取=" + bForce;
        Map<String, Object> args = new HashMap<>();
        args.put("user_id", userId);
        // The cache key always uses the fixed realm value, whatever realm was passed, so every
        // realm shares one cached base record; the realm argument only decides the merge below.
        args.put("realm", "uc.sdp.nd");
        User user = get(getDefaultDetailDataLayer(), args, bForce);
        if (null != user) {
            // Flags the returned user as coming from a detail lookup.
            user.setHasDetail(true);
            //如果不是默认域，合并领域扩展信息
            if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
                // Extension info for a non-default realm is fetched with the same force flag;
                // putAll lets its entries overwrite same-named keys already in the user's map.
                UserRealm userRealm = new UserRealmCacheDao().get(userId, realm, bForce);
                if (userRealm != null && userRealm.getRealmExInfo() != null) {
                    user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                }
            } 
        }
        return user;
    }
    
	/**
     * 获取用户信息，默认realm
     * 
     * @param userId
     *            用户编号
     * @param bForce
     *            是否强制网络获取
     * @return 用户
     * @throws DaoException 数据访问异常
     */
    public User get(long userId, final boolean bForce) throws DaoException {
    	// An empty realm skips the realm merge in get(long, String, boolean), so only the base
    	// record is returned.
    	return get(userId, "", bForce);
    }

    @Override
    public User get(DetailDataLayer<User> datalayer, Map<String, Object> args, boolean bForce) throws DaoException {
        try {
            // Delegates to CacheDao; a DaoException is reported with this DAO's trace id and
            // rethrown unchanged, so callers still see the failure.
            return super.get(datalayer, args, bForce);
        } catch (DaoException e) {
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("cache", User.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Detail URL takes user_id and realm from the argument map, and records are keyed by
        // user_id.
        return super.getDefaultDetailDefine().withApi(
                "${UCBaseUrl}users/${user_id}?realm=${realm}").withKeyField(
                "user_id").withExpire(86400);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // search(key, size, pageNum) reads through this default list definition, with ${key}
        // filled from the URI-encoded key.
        return super.getDefaultListDefine().withApi(
                "${UCBaseUrl}users?$key=${key}&$offset=${__start}&$limit=${__count}").withKeyField(
                "user_id").withSortField("user_id").withExpire(
                86400);
    }

    /**
     * 获取所有组织成员列表数据层。
     * @return 所有组织成员列表数据层
     */
    public ListDataLayer getOrgAllUserListDataLayer() {
        // Built on first use and kept in the field, so later calls share one layer; unlike the
        // node layer it sets a page size of 150.
        if (orgAllUserListDataLayer == null) {
            orgAllUserListDataLayer = newListDataLayer(
            		newListDefine().withApi("${UCBaseUrl}organizations/${org_id}/users?$offset=${__start}&$limit=${__count}&update_time=0")
                            .withKeyField("user_id")
            		        .withSortField("user_id")
                            .withExpire(86400)
            		        .withPagesize(150));
        }
        return orgAllUserListDataLayer;
    }

    /**
     * 获取根据组织/群组列表数据层。
     * @return 根据组织/群组列表数据层
     */
    public ListDataLayer getOrgNodeUserListDataLayer() {
        // Built on first use; listOrgNodeUser and list(orgId, nodeId, size, pageNum) read through
        // it with org_id and node_id taken from their argument maps.
        if (orgNodeUserListDataLayer == null) {
            orgNodeUserListDataLayer = newListDataLayer(
            		newListDefine().withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users?$offset=${__start}&$limit=${__count}")
                            .withKeyField("user_id")
            		        .withSortField("user_id")
                            .withExpire(86400));
        }
        return orgNodeUserListDataLayer;
    }
    /**
     * 获取用户搜索结果数据层。
     * @return 用户搜索结果数据层
     */
    public ListDataLayer getOrgNodeUserSearchListDataLayer() {
        // The layer takes searchUrl as it is at creation; search() nulls the field when the
        // template changes, so this branch rebuilds it with the new URL.
        if (orgNodeUserSearchListDataLayer == null) {
            orgNodeUserSearchListDataLayer = newListDataLayer(
            		newListDefine().withApi(searchUrl)
                            .withKeyField("user_id")
            		        .withSortField("user_id")
                            .withExpire(86400));
        }
        return orgNodeUserSearchListDataLayer;
    }

    @Override
    protected String getResourceUri() {
        // Returns null; requests here are built from the data source definitions and explicit URL
        // templates instead.
        return null;
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        // Records go to the plain cache database, separate from the increment cache database used
        // by UserIncrementCacheDao.
        return UCClientConst.UC_CACHE_DB_INFO;
    }

    @Override
    public User getUserDetailFromCache(long userId, String realm) {
        Map<String, Object> searchArgs = new HashMap<String, Object>();
        searchArgs.put("user_id", userId);
        searchArgs.put("realm", "uc.sdp.nd");
        // Reads only the local cache, never the network, using the same fixed-realm key as get().
        User user = getDetailCache(searchArgs);

        if (user == null) {
            // A cache miss returns null without trying the realm merge.
            return user;
        }
        user.setHasDetail(true);

        //默认域无需合并领域扩展信息
        if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
            // Reuses the same map with realm replaced, so the realm lookup key is user_id plus the
            // caller's realm.
            searchArgs.put("realm", realm);
            UserRealm userRealm = new UserRealmCacheDao().getDetailCache(searchArgs);
            if (userRealm != null && userRealm.getRealmExInfo() != null) {
                user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
            }
        }
        return user;
    }

    @Override
    public List<User> getUserInfo(long[] userIds, String realm) throws DaoException {
        List<User> users = new ArrayList<User>();
        // A null or empty id array yields an empty list without any request.
        if ((null == userIds) || (userIds.length < 1)) {
            return users;
        }

        List<User> userList = new ArrayList<User>();
        for (long userId : userIds) {
            // The request body is a list of User objects that carry only ids.
            userList.add(new User(userId));
        }
        Map<String, Object> feilds = new HashMap<String, Object>();
        feilds.put("realm", realm);
        // POSTs the batch query with the realm placeholder bound from the caller's realm, unlike
        // get(), which always uses the fixed value.
        UserList resp = post("${UCBaseUrl}users/actions/query?realm=${realm}", userList, feilds, UserList.class);
        if (null != resp && null != resp.getItems() && !resp.getItems().isEmpty()) {
            // With no items in the response, the empty list created above is returned.
            users = resp.getItems();
            //不是默认域的用户不缓存
            if (RealmUtil.equalsDefaultRealm(realm)) {
                // Only default-realm results are written back, asynchronously, into the detail
                // cache under the expanded detail URI, so later get() calls can hit them.
                CacheUtil.updateUserDetailCacheAsync(resp.getItems(), getDefaultDetailDefine(), expandUri(getDefaultDetailDefine().getApi()));
            }
        }
        return users;
    }

    @Override
    public void getUserInfo(long userId, String realm, boolean bForce, IDataRetrieveListener<User> listener) {
        // The realm passes through RealmUtil.defaultRealm before binding, and the result goes to
        // the listener instead of being returned.
        String realm1 = RealmUtil.defaultRealm(realm);

        Map<String, Object> args = new HashMap<>();
        args.put("user_id", userId);
        args.put("realm", realm1);
        get(listener, args, bForce);
    }

    @Override
    public List<User> list(long orgId, long nodeId, final int size, final int pageNum) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        // Size and page number go in as __count and __page; this query is never forced to the
        // network.
        args.put("__count", size);
        args.put("__page", pageNum);
        args.put("org_id", orgId);
        args.put("node_id", nodeId);
        return listOrgNodeUser(args, false);
    }

    @Override
    protected List<User> list(ListDataLayer<User> datalayer, Map<String, Object> args, boolean bForce)
            throws DaoException {
        try {
            // Same report-and-rethrow wrapping as the detail get, covering every list read in this
            // class.
            return super.list(datalayer, args, bForce);
        } catch (DaoException e) {
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public List<User> listAll(final long orgId, final int size, final int pageNum, final boolean bForce)
            throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("__count", size);
        args.put("__page", pageNum);
        args.put("org_id", orgId);
        // Reads through the org-wide layer and honors bForce, unlike list(orgId, nodeId, ...),
        // which never forces.
        return list(getOrgAllUserListDataLayer(), args, bForce);
    }

    /**
     * 按组织/群组获取用户列表。
     * 
     * @param args 参数
     * @param bForce 是否强制网络获取
     * @return 用户列表
     * @throws DaoException 异常
     */
    public List<User> listOrgNodeUser(Map<String, Object> args, final boolean bForce) throws DaoException {
        return list(getOrgNodeUserListDataLayer(), args, bForce);
    }

    @Override
    public List<User> search(final String key, final int size, final int pageNum) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("__count", size);
        args.put("__page", pageNum);
        // The key is URI-encoded before binding into ${key}; this overload uses the default list
        // definition and never forces.
        args.put("key", Uri.encode(key));
        return list(args, false);
    }

	@Override
	public List<User> search(final String key, final long orgId,
			final long nodeId, final int size, final int pageNum)
			throws DaoException {
		// Forwards an empty filter string, which is then URI-encoded into the filter parameter.
		return search(key, "", orgId, nodeId, size, pageNum);
	}

    @Override
    public List<User> search(final String key, final String filter, final long orgId, final long nodeId,
                             final int size, final int pageNum)
            throws DaoException {
        return search(key, filter, orgId, nodeId, size, pageNum, null);
    }

    @Override
    public List<User> search(final String key, final String filter, final long orgId, final long nodeId,
                             final int size, final int pageNum, final Map<String, String> filterMap)
            throws DaoException {
		final String logMsg = "key=" + key + ",filter=" + filter + ",size=" + size + ",pageNum=" + pageNum;
        Map<String, Object> args = new HashMap<>();
        args.put("__count", size);
        args.put("__page", pageNum);
		args.put("org_id", orgId);
		args.put("node_id", nodeId);
		args.put("user_name", Uri.encode(key));
		args.put("filter", Uri.encode(filter));

		// Kept to detect whether the template built below differs from the one the current search
		// layer was made with.
		String previousSearchUrl = searchUrl;
		// Rebuilt on every call; filterMap entries are appended as extra query parameters without
		// encoding, and entries with an empty key or value are skipped. For example {dept=a} adds
		// &dept=a after &$limit=${__count}.
		searchUrl = "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/search?name=${user_name}&filter=${filter}&$offset=${__start}&$limit=${__count}";
        if (filterMap != null) {
            StringBuilder buffer = new StringBuilder(searchUrl);
            for (Map.Entry<String, String> entry : filterMap.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                    buffer.append("&").append(k).append("=").append(v);
                }
            }
            searchUrl = buffer.toString();
        }
        
        // A changed template drops the cached layer so getOrgNodeUserSearchListDataLayer rebuilds
        // it with the new URL; an unchanged template keeps the existing layer.
        if (!TextUtils.equals(previousSearchUrl, searchUrl)) {
            orgNodeUserSearchListDataLayer = null;
        }
        // Search results are never forced to the network here.
        final List<User> users = searchOrgNodeUser(args, false);
        return users;
    }

    /**
     * 按组织/群组搜索用户列表。
     * 
     * @param args 参数
     * @param bForce 是否强制网络获取
     * @return 用户列表
     * @throws DaoException 异常
     */
    public List<User> searchOrgNodeUser(Map<String, Object> args, final boolean bForce) throws DaoException {
        return list(getOrgNodeUserSearchListDataLayer(), args, bForce);
    }

    @Override
    public User setCurrentNode(long userId, long orgId, long nodeId) throws DaoException {
        // Sends a PATCH with node_id as a form field; a ResourceException is reported with the
        // resource's trace id and wrapped in a DaoException.
        ClientResource res = new ClientResource("${UCBaseUrl}organizations/${org_id}/users/${user_id}/current_node");
        try {
            res.bindArgument("org_id", orgId);
            res.bindArgument("user_id", userId);
            res.addField("node_id", String.valueOf(nodeId));
            return res.<User> patch(User.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(res.getTraceId(), e);
            throw new DaoException(e);
        }
    }

    @Override
    public void triggerSynchronize(final long orgId) throws DaoException {
    	//此实现不做同步
    }
}
