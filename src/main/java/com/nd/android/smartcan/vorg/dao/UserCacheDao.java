/*
 * Supplies user data for one virtual organization by caching REST responses. Detail lookups go
 * through the default detail layer, keyed by user_id. Node member listing and node search each go
 * through their own list layer, built lazily. Each query builds a parameter map whose keys fill
 * the ${...} placeholders of an endpoint template, and the organization id is read from
 * VORGManager on every call. get(uid, realm, isReplace) fetches the base user and, for a
 * non-default realm, merges that realm's extension info obtained from UserRealmCacheDao. listAll
 * and the three-argument search are forwarded to the account client's own UserCacheDao.
 */
package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserCacheDao extends CacheDao<User> implements UserDao {
    private ListDataLayer mOrgNodeUserListDataLayer;
    private ListDataLayer mOrgNodeUserSearchListDataLayer;
    /**
     * Used only by listAll and search(nameOrPhone, start, count), which pass their arguments to it
     * unchanged.
     */
    com.nd.smartcan.accountclient.dao.UserCacheDao mUCUserCacheDao = new com.nd.smartcan.accountclient.dao.UserCacheDao();

    public UserCacheDao() {

	}

    public UserCacheDao(String factoryId) {
        super(factoryId);
    }

    /**
     * 获取详细数据使用的DataSourceDefine对象
     * 
     * @return {@link DataSourceDefine}
     */
	@Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The placeholders are filled from the map built in get(uid, realm, isReplace). Cached
        // entries are keyed by user_id and given an expire value of 86400.
        return super.getDefaultDetailDefine()
                .withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/${user_id}?realm=${realm}")
                .withKeyField("user_id").withExpire(86400);
    }

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		// Keeps the base list definition as is; node listing and node search each build their own
		// definition below.
		return super.getDefaultListDefine();
	}

    @Override
    protected String getResourceUri() {
        // 本对象各缓存不进行同步操作
        return null;
    }

    /**
     * 获取组织通讯录节点人员的数据列表DataLayer
     */
    public ListDataLayer getOrgNodeUserListDataLayer() {
        // The layer is built on the first call and reused after that, so every listOrgNodeUser
        // call shares one layer and its cache.
        if (mOrgNodeUserListDataLayer == null) {
            // Paging travels in the ${__start} and ${__count} placeholders, and results are keyed
            // and sorted by user_id.
            mOrgNodeUserListDataLayer = newListDataLayer(newListDefine()
                    .withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users?user_id=${user_id}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("user_id")
                    .withSortField("user_id")
                    .withExpire(86400));

        }
        return mOrgNodeUserListDataLayer;
    }
    /**
     * 获取组织搜索人员的数据列表DataLayer
     */

    public ListDataLayer getOrgNodeUserSearchListDataLayer() {
        // Uses the same lazy pattern as the node list layer but targets the search action.
        // user_name and filter are substituted as given, so callers encode them first, as search
        // does with Uri.encode.
        if (mOrgNodeUserSearchListDataLayer == null) {
            mOrgNodeUserSearchListDataLayer = newListDataLayer(newListDefine()
                    .withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users/actions/search?user_id=${user_id}&name=${user_name}&filter=${filter}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("user_id")
                    .withSortField("user_id")
                    .withExpire(86400));
        }
        return mOrgNodeUserSearchListDataLayer;
    }
    /**
     * 切换当前节点
     */
	@Override
	public User setCurrentNode(long userId, long orgId, long nodeId) throws DaoException {
		String url = "${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/users/${user_id}/current_node";
		// The path is filled from bound arguments, while node_id goes in the PATCH body as a
		// string. The server's reply is parsed into the returned User.
		ClientResource resource = new ClientResource(url);
		try {
			resource.bindArgument("v_org_id", Long.valueOf(VORGManager.getInstance().getVOrganizationId()));
			resource.bindArgument("org_id", Long.valueOf(orgId));
			resource.bindArgument("user_id", Long.valueOf(userId));
			resource.addField("node_id", String.valueOf(nodeId));
			User user = resource.patch(User.class);
			return user;
        } catch (ResourceException e) {
            // The failure is reported under the request's trace id before it is wrapped, so
            // callers only ever see DaoException.
            UcExceptionReporterHelper.reportException(resource.getTraceId(), e);
			throw new DaoException(e);
		}
	}

	/**
	 * 批量查询用户信息
	 */
	@Override
    public List<User> getUserInfo(long[] uids, String realm) throws DaoException {
        List<User> list = new ArrayList<User>();
        // For null or empty uids no request is made, and the empty list is returned.
        if (uids != null && uids.length > 0) {
            for (long uid : uids) {
                // Each id becomes a User holding only that id, and the list is posted as the
                // request body. For example, uids {7, 9} send two such users.
                list.add(new User(uid));
            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
            map.put("realm", realm);

            UserList userList = post("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/actions/query?realm=${realm}",
                    list, map, UserList.class);
            // A null response gives an empty list rather than null.
            return userList == null ? new ArrayList<User>() : userList.getItems();
        }
        return list;
	}
    /**
     * 获取vOrgId组织所有人员列表
     */
    @Override
    public List<User> listAll(long vOrgId, int start, int count, boolean isReplace) throws DaoException {
        return mUCUserCacheDao.listAll(vOrgId, start, count, isReplace);
    }

	/**
	 * 调用后台接口，获取某组织节点下的人员列表
	 * <p>
	 * map中的参数：__count、__page、v_org_id、org_id、node_id、user_id
	 *
	 * @param map       请求参数
	 * @param isReplace 是否强制从服务端获取
	 */
    public List<User> listOrgNodeUser(Map<String, Object> map, boolean isReplace) throws DaoException {
        List<User> userList = list(getOrgNodeUserListDataLayer(), map, isReplace);
        return userList;
    }

	@Override
	public List<User> list(long orgId, long nodeId, int start, int count) throws DaoException {
		// Builds the node-list parameters with the current user's uid as user_id. isReplace is
		// false, so the data layer decides whether a cached page is used.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("__count", start);
		map.put("__page", count);
		map.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		map.put("org_id", orgId);
		map.put("node_id", nodeId);
		map.put("user_id", VORGManager.getInstance().getCurrentUid());

		return listOrgNodeUser(map, false);
	}

	@Override
	public List<User> search(String name, long orgId, long nodeId, int start, int count) throws DaoException {
		// Delegates with an empty property, so the request's filter parameter is empty.
		return search(name, "", orgId, nodeId, start, count);
	}

	/**
	 * 在某组织节点搜索nameOrPhone对应人员
	 */
    public List<User> searchOrgNodeUser(Map<String, Object> map, boolean isReplace) throws DaoException {

        List<User> userList = list(getOrgNodeUserSearchListDataLayer(), map, isReplace);
        return userList;
    }

	@Override
	public List<User> search(String name, String property, long orgId, long nodeId, int start, int count) throws DaoException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("__count", start);
		map.put("__page", count);
		map.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		map.put("org_id", orgId);
		map.put("node_id", nodeId);
		// name and property are percent-encoded, so spaces or '&' in a name cannot split the query
		// string.
		map.put("user_name", Uri.encode(name));
		map.put("filter", Uri.encode(property));
		map.put("user_id", VORGManager.getInstance().getCurrentUid());

		return searchOrgNodeUser(map, false);
	}

	@Override
	public void triggerSynchronize(long uid) throws DaoException {
		// 组织通讯录中的人员信息不进行同步
	}

	@Override
	public void getUserInfo(final long uid, final String realm, final boolean isReplace, final IDataRetrieveListener<User> listener) {
        // The blocking get runs on the shared network executor, so this method returns at once.
        // The listener gets the user or the DaoException, then done().
        ExecutorsHelper.instance().getNetworkExecutor().execute(
				new Runnable() {
					@Override
					public void run() {
						try {
							User user = get(uid, realm, isReplace);
							// A null user produces no data callback, only the final done().
							if (user != null && listener != null) {
								listener.onServerDataRetrieve(user);
							}
						} catch (DaoException e) {
							if (listener != null) {
								listener.onException(e);
							}
						}

						// done() follows success, a null result and a DaoException alike.
						if (listener != null) {
							listener.done();
						}
					}
				}
		);

	}

	@Override
	public User getUserDetailFromCache(long uid, String realm){
		//组织通信录特有信息，不进行本地缓存
		return null;
	}

    /**
     *
	 * @param uid 用户ID
     */
	@Override
	public User get(long uid, String realm) throws DaoException
	{
		return get(uid, realm, false);
	}

	/**
	 * 重写请求用户详情方法
	 * 首先请求通信录用户详情接口，如果realm不是默认域，再请求该realm下的用户详情，并将其扩展信息整合到用户信息中
	 */
	@Override
	public User get(long uid, String realm, boolean isReplace) throws DaoException {
		// The realm is normalized by RealmUtil.defaultRealm. That normalized value is used both in
		// the request and in the default-realm test below.
		String realmStr = RealmUtil.defaultRealm(realm);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", uid);
		map.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		map.put("realm",  realmStr);
		User user =  get(getDefaultDetailDataLayer(), map, isReplace);
		//默认域除外，再次请求该域的用户信息
		if (user != null){
			// The user is flagged as having detail before any realm merge, so the flag is set even
			// when the realm lookup finds nothing.
			user.setHasDetail(true);
			if (!RealmUtil.equalsDefaultRealm(realmStr)){
				// A new realm DAO is created on each call. It queries the same URL template with
				// the same realm, but caches UserRealm records.
				UserRealmCacheDao realmDao = new UserRealmCacheDao();
				// A DaoException from this lookup propagates, and the user already fetched is
				// discarded.
				UserRealm realmInfo = realmDao.get(uid, realmStr, isReplace);
				//只有该realm信息及其扩展信息不为空时才追加
                if (realmInfo != null){
                    if (realmInfo.getRealmExInfo() != null){
                        // Entries are added into the user's existing map with putAll, so when a
                        // key is present in both, the realm's value wins.
                        user.getRealmExInfo().putAll(realmInfo.getRealmExInfo());
                    }
                }
            }
		}
		return user;
	}

	@Override
	public List<User> search(String nameOrPhone, int start, int count) throws DaoException {
		return mUCUserCacheDao.search(nameOrPhone, start, count);
	}
}
