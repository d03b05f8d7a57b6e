/*
 * Static helpers over one shared ORM DAO for ConfNameCache rows keyed by uid. createOrUpdate looks
 * up the uid first to choose between insert and update. queryNameByUid builds on queryItemByUid
 * and returns null when no row exists.
 */
package com.nd.smartcan.live.utils.uc.db.dao;

import android.database.SQLException;

import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.smartcan.live.utils.uc.db.ConfDBUtils;
import com.nd.smartcan.live.utils.uc.db.object.ConfNameCache;

import java.util.List;

public class ConfNameCacheDao extends
		OrmDao<ConfNameCache, String> {
	static ConfNameCacheDao eTagDao = new ConfNameCacheDao() ;

	private ConfNameCacheDao() {
	}

	/**
	 * 
	 * createOrUpdate:(为对象分配sqlite数据库update,insert操作.). <br/>
	 */
	public static boolean createOrUpdate(ConfNameCache eTagItem) {
		boolean retVal = false;
		if (null == eTagItem) {
			return retVal;
		}
		// An update counts as success only when exactly one row changed.
		if (null == queryItemByUid(eTagItem.getUid())) {
			retVal = eTagDao.insert(eTagItem);
		} else {
			if (eTagDao.update(eTagItem) == 1) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * 
	 * deleteRecord:(删除指定ID的记录). <br/>
	 */
	public static boolean deleteRecord(String uid) {
		return eTagDao.delete(uid);
	}

	/**
	 * 
	 * queryItemByUid:(根据条件查询数据). <br/>
	 */
	public static ConfNameCache queryItemByUid(String uid) {

		try {
			// The uid is quote-escaped before the query; a null list, an empty list or a
			// SQLException all yield null, and when several rows match the first one wins.
			List<ConfNameCache> dataList = eTagDao.query(
					"uid", ConfDBUtils.sqliteEscape(uid));
			if (null == dataList) {
				return null;
			} else if (dataList.size() > 0) {
				return dataList.get(0);
			}
		} catch (SQLException e) {
			return null;
		}
		return null;
	}

	public static String queryNameByUid(String uid) {
		ConfNameCache confNameCache = queryItemByUid(uid);
		if (confNameCache == null) {
			return null;
		}
		return confNameCache.getName();
	}
}
