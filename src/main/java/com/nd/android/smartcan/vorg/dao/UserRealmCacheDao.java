/*
 * Fetches a user's realm-specific record from the virtual organization's user endpoint, with the
 * realm as a query parameter. The record is cached through the base class's default detail layer.
 * get fills the v_org_id, user_id and realm placeholders and passes isReplace on to that layer.
 * UserCacheDao calls it for non-default realms to get extension info to merge.
 */
package com.nd.android.smartcan.vorg.dao;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public final class UserRealmCacheDao extends CacheDao<UserRealm> {
    private static final String			TAG = "UserCacheDao";

	public UserRealmCacheDao() {
    }

    public UserRealmCacheDao(String factoryId) {
        super(factoryId);
    }

    /**
     * 获取详细数据使用的DataSourceDefine对象
     *
     * @return {@link DataSourceDefine}
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Same template, key field and expire value as the detail definition in UserCacheDao, but
        // results are stored as UserRealm.
        return super.getDefaultDetailDefine()
                .withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/${user_id}?realm=${realm}")
                .withKeyField("user_id").withExpire(86400);
    }

    @Override
    protected String getResourceUri() {
        // 本对象各缓存不进行同步操作
        return null;
    }

	public UserRealm get(long uid, String realmString, boolean isReplace) throws DaoException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", uid);
		map.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		// realmString is placed as given; unlike UserCacheDao.get, no default-realm normalization
		// happens here.
		map.put("realm", realmString);

        return get(getDefaultDetailDataLayer(), map, isReplace);
	}

}
