/*
 * Serves users from a local increment cache that holds whole organizations, queried with SQL-style
 * where clauses over flattened columns such as org__org_id. Forced, missing and network-only
 * requests are handed to UserCacheDao. triggerSynchronize fills the cache under a static lock
 * shared by all instances: it downloads an increment file through CSClient, applies it keyed on
 * user_id, deletes the file, then runs the framework's own incremental sync. After every cache
 * search each user's extra properties are moved into user extension info, and realm extension info
 * is merged from UserRealmCacheDao when a realm is given.
 */
package com.nd.smartcan.accountclient.dao;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.ATTFilter;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.IncrementCacheUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datatransfer.utils.IoUtils;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户增量缓存Dao实现。
 *
 */
public class UserIncrementCacheDao extends IncrementCacheDao<User> implements UserDao {

    /**
     * Static, so at most one synchronization runs across all instances at a time;
     * triggerSynchronize uses tryLock, so a concurrent call skips instead of waiting.
     */
    static final Lock syncLock = new ReentrantLock();

    /**
     * getOrgSyncData supplies the session id, service name and dentry id for the file; a null
     * result means nothing is downloaded or applied.
     */
    protected void syncOrgIncrement(final long org_id, final long updateTime) throws Exception {
        Logger.i("UserIncrementCacheDao", "获取增量数据信息,orgId=" + org_id + ",updateTime=" + updateTime);
        OrgSyncData osd = IncrementCacheUtil.getOrgSyncData(org_id, updateTime);
        if (null != osd) {
            // The temp file path depends only on the class name, so runs must not overlap;
            // syncLock serializes them.
            final String tmpFileName = AppContextUtils.getContext().getCacheDir() + File.separator + User.class.getSimpleName();
            final UUID sessionId = UUID.fromString(osd.getSessionId());
            // 下载文件
            IGetSession csSession = new IGetSession() {
                @Override
                public UUID getSession() {
                    return sessionId;
                }
            };
            Logger.i("UserIncrementCacheDao", "下载增量文件");
            // The synchronous download writes the temp file before it is read below.
            CSClient.downloadByIdSync(osd.getServiceName(), UUID.fromString(osd.getUserDentryId()), tmpFileName, "", 0,
                    null, csSession);
            
            Logger.i("UserIncrementCacheDao", "更新增量文件到缓存");
            FileInputStream fileInputStream = new FileInputStream(tmpFileName);
            try {
                applyIncrementStream(org_id, fileInputStream);
            } finally {
                // The stream is closed even if applying fails; a failure then propagates and skips
                // the delete below, leaving the temp file in place.
                IoUtils.closeSilently(fileInputStream);
            }
            
            Logger.i("UserIncrementCacheDao", "删除增量文件");
            IncrementCacheUtil.deleteFile(tmpFileName);
        }
    }

    protected void applyIncrementStream(final long orgId, final InputStream is) throws IOException {
        // Applies the stream with this DAO's API and list definition, using user_id as the record
        // key.
        IncrementCacheUtil.triggerSynchronizeWithGzipFile(orgId, getApi(), getDefaultListDefine(), is, "user_id");
    }

    @Override
    public User get(long userId, String realm) throws DaoException {
        return get(userId, realm, false);
    }

    @Override
    public User get(long userId, final String realm, final boolean bForce)
            throws DaoException {
        final String logMsg = "get user, uid=" + userId + ",领域=" + realm
                + ", 强制网络获取=" + bForce;
        // Forced reads skip the increment cache and go to UserCacheDao with force on.
        if (bForce) {
            return new UserCacheDao().get(userId, realm, true);
        }
        // Looks up one row by user_id in the increment cache (page 0, size 1); a miss falls back
        // to UserCacheDao's cached-or-network get.
        List<User> users = searhListCache("user_id = " + userId, 0, 1);
        User user = null;
        if (null != users && !users.isEmpty()) {
            user = users.get(0);
        }
        if (null == user) {
            user = new UserCacheDao().get(userId, realm, false);
        }
        if (null != user) {
            user.setHasDetail(true);
            // Unlike UserCacheDao, any non-empty realm triggers the merge, including the default
            // one; a DaoException there is swallowed so the base user is still returned.
            if (!TextUtils.isEmpty(realm)) {
                try {
                    //同步获取领域扩展信息
                    UserRealm userRealm = new UserRealmCacheDao().get(userId, realm, false);
                    if (userRealm != null && userRealm.getRealmExInfo() != null) {
                        user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                    }
                } catch (DaoException e2) {
                    // 领域扩展信息获取失败时忽略
                }
            }
        }
        return user;
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("increment_cache", User.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Incremental pages bind update_time from ${__timestamp}, fetch 150 per page, and use a
        // last-page condition of 0.
        return super.getDefaultListDefine()
                .withApi(
                        "${UCBaseUrl}organizations/${org_id}/users?$offset=${__start}&update_time=${__timestamp}&$limit=${__count}")
                .withKeyField("user_id").withSortField("user_id")
                .withExpire(86400).withLastPageCondition(0).withPagesize(150);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        // Increment data lives in its own database, separate from UserCacheDao's.
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }

	@Override
    public User getUserDetailFromCache(long userId, String realm) {
        // Cache-only path: a hit merges realm info from the realm cache, while a miss delegates to
        // UserCacheDao's cache read.
        List<User> users = searhListCache("user_id = " + userId, 0, 1);
        User user = null;

        if (null != users && !users.isEmpty()) {
            user = users.get(0);
        }
        if (null != user) {
            user.setHasDetail(true);
            if (!TextUtils.isEmpty(realm)) {
                //从缓存获取领域扩展信息
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("realm", realm);
                UserRealm userRealm = new UserRealmCacheDao().getDetailCache(args);
                if (userRealm != null && userRealm.getRealmExInfo() != null) {
                    user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                }
            }
        } else {
            user = new UserCacheDao().getUserDetailFromCache(userId, realm);
        }
        return user;
    }
    
    @Override
    public List<User> getUserInfo(long[] userIds, String realm) throws DaoException {
        // Batch lookups and asynchronous single lookups always go to UserCacheDao.
        return new UserCacheDao().getUserInfo(userIds, realm);
    }

    @Override
    public void getUserInfo(long userId, String realm, boolean bForce, IDataRetrieveListener<User> listener) {
        new UserCacheDao().getUserInfo(userId, realm, bForce, listener);
    }
    
    @Override
    public List<User> list(long orgId, long nodeId, final int size,
    		final int pageNum) throws DaoException {
    	// Node 0 selects users with no node, meaning rows whose org__node_id is 0 or null. For
    	// orgId 5 and nodeId 0 the clause is org__org_id = 5 AND (org__node_id = 0 OR org__node_id
    	// is null ).
    	String whereClause = "org__org_id = " + orgId;
    	if (nodeId == 0L) {
    		whereClause = whereClause + " AND (org__node_id = 0 OR org__node_id is null )";
    	} else {
    		whereClause = whereClause + " AND org__node_id =" + nodeId;
    	}
    	// A size of -1 means no limit and becomes Integer.MAX_VALUE.
    	return searhListCache(whereClause, pageNum, (-1 == size) ? Integer.MAX_VALUE : size);
    }
    
    @Override
    public List<User> listAll(final long orgId, final int size, final int pageNum,
			final boolean bForce) throws DaoException {
        if (bForce) {
            // Forced reads go to the network-backed DAO; otherwise only the local increment cache
            // is read.
            return new UserCacheDao().listAll(orgId, size, pageNum, true);
        }

	    String whereClause = "org__org_id = " + orgId;
        return searhListCache(whereClause, pageNum, (-1 == size) ? Integer.MAX_VALUE : size);
	}

    @Override
    public List<User> search(String key, int size, int pageNum) throws DaoException {
        // A search by key alone always goes to UserCacheDao.
        return new UserCacheDao().search(key, size, pageNum);
    }
    
    @Override
    public List<User> search(String key, final long orgId, final long nodeId, final int size, final int pageNum) throws DaoException {
        // A null filter selects the all-fields match in the full search.
        return search(key, null, orgId, nodeId, size, pageNum);
    }

    @Override
    public List<User> search(String key, String filter, final long orgId, final long nodeId, final int size, final int pageNum) throws DaoException {
        return search(key, filter, orgId, nodeId, size, pageNum, null);
    }

    @Override
    public List<User> search(String key, String filter, final long orgId, final long nodeId, 
    						 final int size, final int pageNum, Map<String, String> filterMap)
    						 throws DaoException {
		final String logMsg = "key=" + key + ",filter=" + filter + ",size=" + size + ",pageNum=" + pageNum;
		// An empty key returns null, not an empty list.
		if (TextUtils.isEmpty(key)) {
        	return null;
        }

        String whereClause = "org__org_id = " + orgId;
        // A nodeId below 1 searches the whole organization.
        if (nodeId >= 1) {
            whereClause = whereClause + " AND org__node_id =" + nodeId;
        }

        if (!TextUtils.isEmpty(filter)) {
            // The filter is a '|'-separated list of ATTFilter values. Each known value adds OR'ed
            // LIKE conditions and unknown ones are ignored; if none match, no name condition is
            // added.
            String[] filterItemStrList = filter.split("\\|");
            String filterStr = "";
            for (String filterItemStr : filterItemStrList) {
                if (ATTFilter.UserName.getValue().equals(filterItemStr)) {
                    if (!TextUtils.isEmpty(filterStr)) {
                        filterStr += " OR ";
                    }
                    // user_name is matched without % wildcards, so only the whole key matches,
                    // while the other fields match substrings.
                    filterStr += " user_name like 'key' ESCAPE '/' \n";
                } else if (ATTFilter.OrgUserCode.getValue().equals(filterItemStr)) {
                    if (!TextUtils.isEmpty(filterStr)) {
                        filterStr += " OR ";
                    }
                    filterStr += " org__org_user_code like '%key%' ESCAPE '/' \n";
                } else if (ATTFilter.NickName.getValue().equals(filterItemStr)) {
                    if (!TextUtils.isEmpty(filterStr)) {
                        filterStr += " OR ";
                    }
                    filterStr += " nick_name like '%key%' ESCAPE '/'    \n";
                    filterStr += "      OR nick_name_full like '%key%' ESCAPE '/' \n";
                    filterStr += "      OR nick_name_short like '%key%' ESCAPE '/' \n";
                } else if (ATTFilter.RealName.getValue().equals(filterItemStr)) {
                    if (!TextUtils.isEmpty(filterStr)) {
                        filterStr += " OR ";
                    }
                    filterStr += " org__real_name like '%key%' ESCAPE '/' \n";
                    filterStr += "      OR org__real_name_full like '%key%' ESCAPE '/' \n";
                    filterStr += "      OR org__real_name_short like '%key%' ESCAPE '/' \n";
                }
            }
            if (!TextUtils.isEmpty(filterStr)) {
                whereClause += "    AND (" + filterStr + ")";
            }
        } else {
	        // With no filter, the key may match any of the name and code fields.
	        whereClause = whereClause
	                + "    AND (user_name like 'key' ESCAPE '/'  \n"
	                + "      OR org__org_user_code like '%key%' ESCAPE '/'    \n"
	                + "      OR nick_name like '%key%' ESCAPE '/'    \n"
	                + "      OR nick_name_full like '%key%' ESCAPE '/' \n"
	                + "      OR nick_name_short like '%key%' ESCAPE '/' \n"
	                + "      OR org__real_name like '%key%' ESCAPE '/' \n"
	                + "      OR org__real_name_full like '%key%' ESCAPE '/' \n"
					+ "      OR org__real_name_short like '%key%' ESCAPE '/' \n"
	                + "      )";
        }
        
		// Every literal "key" in the clause is replaced by UCUtil.sqliteEscape(key), to suit the
		// ESCAPE '/' clauses. For example, key "li" with the NickName filter gives nick_name like
		// '%li%' and its full and short variants.
		whereClause = whereClause.replace("key", UCUtil.sqliteEscape(key));
		final String where = "where = " + whereClause;
        final List<User> users = searhListCache(whereClause, pageNum, (-1 == size) ? Integer.MAX_VALUE : size);
        return users;
    }

	@Override
	public List<User> searhListCache(String whereClause, int pageNum, int size) {
        // Every cache search in this class passes through here, so each result gets
        // additionalPropertyToUserExInfo; a null result passes through unchanged.
        List<User> users = super.searhListCache(whereClause, pageNum, size);
        if (null != users) {
            for (User user : users) {
                user.additionalPropertyToUserExInfo();
            }
        }
		return users;
	}

	@Override
    public User setCurrentNode(long userId, long orgId, long nodeId) throws DaoException {
        // The write goes to the server through UserCacheDao.
        return new UserCacheDao().setCurrentNode(userId, orgId, nodeId);
    }

    @Override
    public void triggerSynchronize(final long orgId) throws DaoException {
        // 同一时间只允许一个同步任务
        if (syncLock.tryLock()) {
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("org_id", orgId);
            @SuppressWarnings("unused")
			final long startTime = System.currentTimeMillis();
            try {
                // The increment file is applied first from the stored tick that getTick returns
                // for this org, then the framework's incremental sync runs with the same args.
                syncOrgIncrement(orgId, getTick(args));
                triggerSynchronize(args);
            } catch (Exception e) {
            	// 同步失败时忽略
            } finally {
                // Released in finally, so a failed sync does not block later ones.
                syncLock.unlock();
            }
        }
    }
}
