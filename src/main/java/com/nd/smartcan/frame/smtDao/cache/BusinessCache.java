/*
 * Stores REST request results in a local SQLite database and reads them back. Reads, expiry checks
 * and deletes pass straight to one ICacheImp built from the context and database name.
 * saveDataToCache is the write path: it checks a cacheInfo map, removes any listed keys, then
 * picks list or detail storage by cache_mode, and in increment mode finally updates the tick and
 * expire of the list request. List storage upserts a request row in cp_list_request_mstr, makes
 * sure the per-API cache table has every column it needs, and writes each row into that table. It
 * then links each row to the request through cp_list_requestd_det with a running list_order.
 * Detail storage writes the first row as JSON into one cp_detail_cache row.
 */
package com.nd.smartcan.frame.smtDao.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.smtDao.DaoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 业务缓存容器
 * 此类实现业务缓存
 */
public final class BusinessCache {
	
	private static final String TAG = "BusinessCache";
	
	/**
	 * Every database operation goes through this one instance, including the raw getDb() calls
	 * that list storage makes directly.
	 */
	private final ICacheImp cacheImp;
	
	public BusinessCache(Context context, String dbName) {
	    this.cacheImp = new ICacheImp(context, dbName);
	}

	public void deleteDetailCache(int entityId, String request, String key) {
	    this.cacheImp.deleteDetailCache(entityId, request, key);
	}

	/**
	 * saveDataToCache also calls this, passing the cache table name as view, to drop the keys
	 * listed in want_delete_keys.
	 */
	public boolean deleteListCache(String wantDeleteKeys, String request, String view, int memberId, String name, String ns) {
	    return this.cacheImp.deleteListDetailCache(wantDeleteKeys, request, view, memberId, name, ns);
	}

	/**
	 * 删除接口的全部详情（或列表）请求缓存
	 */
	public void deleteApiCache(String ns, String name, boolean list) {
	    this.cacheImp.deleteApiCache(ns, name, list);
	}

	/**
	 * 查询请求的detail的缓存对象的指定字段
	 * @param field
	 * @param request
	 * @param ns
	 * @param name
	 * @param key
	 * @param memberId
	 * @return
	 */
	public String detailCacheField(String field, String request, String ns, String name, String key, int memberId) {
	    // Returns the raw text of one column of the matching cp_detail_cache row;
	    // getCacheDetailResult uses it with "data" to get the stored JSON.
	    return this.cacheImp.detailCacheField(field, request, ns, name, key, memberId);
	}

	/**
	 * 列表查询detail的缓存对象的指定字段
	 * @param field
	 * @param request
	 * @param ns
	 * @param keyList
	 * @param memberId
	 * @return
	 */
	public List<String> detailCacheFieldList(String field, String request, String ns, List<String> keyList, int memberId) {
	    return this.cacheImp.detailCacheFieldList(field, request, ns, keyList, memberId);
	}

	public boolean detailRequestExpired(String request, String ns, String name, String key, int memberId) {
	    return this.cacheImp.detailRequestExpired(request, ns, name, key, memberId);
	}

	public boolean existDetailRequest(String request, String ns, String name, int memberId) {
	    return this.cacheImp.existDetailRequest(request, ns, name, memberId);
	}

	public boolean existListRequest(String request, String lastSeq, int page, int memberId, String ns, String name) {
	    return this.cacheImp.existListRequest(request, lastSeq, page, memberId, ns, name);
	}

	/**
	 * 获取对应request detail的缓存结果
	 * @param request
	 * @param ns
	 * @param name
	 * @param keyField
	 * @param memberId
	 * @return
	 */
	public Map<String, Object> getCacheDetailResult(String request, String ns, String name, String keyField, int memberId) {
	    try {
	        // keyField is passed where detailCacheField expects the row key, so callers give the
	        // key value here. The "data" column holds the JSON that updateDetailCache wrote from
	        // the first row.
	        String resultJson = detailCacheField("data", request, ns, name, keyField, memberId);
	        return JsonUtils.json2map(resultJson);
	    } catch (IOException e) {
            e.printStackTrace();
            // A JSON parse failure yields null, the same as a missing entry, so callers cannot
            // tell the two apart.
            return null;
        }
	}

	public Map<String, Object> getCacheGlobal(String request, String lastSeq, int page, int memberId, String name, String ns) {
	    // Returns the global map stored with the list request row; the name and ns arguments keep
	    // this method's own order when forwarded.
	    return this.cacheImp.globalVarForListRequest(request, lastSeq, page, memberId, name, ns);
	}

	/**
	 * 获取对应request list的缓存结果
	 * @param request
	 * @param lastSeq
	 * @param name
	 * @param maxPage
	 * @param memberId
	 * @param pageSize
	 * @param ns
	 * @param lastSeqField
	 * @return
	 */
	public List<Map<String, Object>> getCacheListResult(String request, String lastSeq, String name, int maxPage, int memberId, int pageSize, String ns, String lastSeqField) {
	    // The delegate takes pageSize before memberId, so the arguments are reordered here.
	    return this.cacheImp.arrayOfListRequest(request, lastSeq, name, maxPage, pageSize, memberId, ns, lastSeqField);
	}

	/**
	 * 查询请求list的缓存对象的指定字段
	 * @param field
	 * @param request
	 * @param ns
	 * @param incrementMode
	 * @param memberId
	 * @return
	 */
	public String listCacheField(String field, String request, String ns, boolean incrementMode, int memberId) {
	    return this.cacheImp.listCacheField(field, request, ns, incrementMode, memberId);
	}

	boolean listRequestExpired(String request, String lastSeq, int page, int memberId, String name, String ns) {
	    return this.cacheImp.listRequestExpired(request, lastSeq, page, memberId, name, ns);
	}

	/**
	 * 本地数据库缓存数据
	 * 
	 * @param tableName 表名
	 * @param arrayList 存缓存的数组数据
	 * @param global 本地数据库缓存数据
	 * @param cacheInfo 缓存的配置信息
	 * @param fieldDict 字段字典
	 * @return true:成功;false:失败
	 */
	public boolean saveDataToCache(String tableName, List<Map<String, Object>> arrayList, Map<String, Object> global, Map<String, Object> cacheInfo, Map<String, String> fieldDict) {
		
		// The checks run in order, and each failure returns false. Request must be present,
		// member_id must be a boxed Integer and tick a boxed Long, so a Long member id or an
		// Integer tick is rejected.
		if (null == cacheInfo) {
			Logger.w(TAG, "saveDataToCache : info is null");
			return false;
		}

		String wantDeleteKeys = (cacheInfo.get("want_delete_keys") == null) ? null : cacheInfo.get("want_delete_keys").toString();
		Object requestObj = cacheInfo.get("request"); 
		if (null == requestObj) {
			Logger.w(TAG, "saveDataToCache : REQUEST is null");
			return false;
		}
		String request = requestObj.toString();
		Object memberIdObj = cacheInfo.get("member_id");
		if ((null == memberIdObj) || (!(memberIdObj instanceof Integer))) {
			Logger.w(TAG, "saveDataToCache : MEMBER_ID is null");
			return false;
		}
		int memberId = (Integer) memberIdObj;
		Object entityIdObj = (cacheInfo.get("entity_id") == null) ? null : cacheInfo.get("entity_id");
		// A missing or non-Integer entity_id falls back to 0 instead of failing the save.
		int entityId = ((entityIdObj == null ) || (!(entityIdObj instanceof Integer))) ? 0 : (Integer) entityIdObj;
		Object tickObj = cacheInfo.get("tick");
		if ((null == tickObj) || (!(tickObj instanceof Long))) {
			Logger.w(TAG, "saveDataToCache : tick is null");
			return false;
		}
		long tick = (Long) tickObj;
		String name = (cacheInfo.get("name") == null) ? "" : cacheInfo.get("name").toString();
		String ns = (cacheInfo.get("ns") == null) ? "" : cacheInfo.get("ns").toString();
		
		// 如果需要删除的key不为空，则删除数据
		if ((null != wantDeleteKeys) && (!DaoUtils.isBusinessEmpty(wantDeleteKeys))) {
			deleteListCache(wantDeleteKeys, request, tableName, memberId, name, ns);
		}
		Object cacheModeObj = cacheInfo.get("cache_mode");
		if (cacheModeObj == null) {
            Logger.w(TAG, "saveDataToCache : cacheMode is null");
            return false;
        }
		String cacheMode = cacheModeObj.toString();
		// Any cache_mode other than the two known values leaves retValue false, but the increment
		// flags below are still applied.
		boolean retValue = false;
		// 列表缓存处理
		if (TextUtils.equals(cacheMode, "list_mode")) {
			retValue = updateListCache(tableName, request, arrayList, global, cacheInfo, entityId, memberId, fieldDict);
		} else if (TextUtils.equals(cacheMode, "detail_mode")) { // 详情缓存处理
			retValue = updateDetailCache(request, arrayList, cacheInfo, entityId, memberId);
		}
		
		// 更新几个标志位
		boolean incrementMode = (null == cacheInfo.get("incrementMode") ? false : (Boolean) cacheInfo.get("incrementMode"));
		// The tick and expire updates depend only on the flags, not on whether the list or detail
		// write succeeded.
		if (incrementMode) {
			boolean shouldUpdateTick = (null == cacheInfo.get("should_update_tick") ? false : (Boolean) cacheInfo.get("should_update_tick"));
		    if (shouldUpdateTick) {
		        cacheImp.doUpdateTickForListRequest(tick, request, memberId, name, ns);
		    }
		    boolean shouldUpdateExpire = (null == cacheInfo.get("should_update_expire") ? false : (Boolean) cacheInfo.get("should_update_expire"));
			if (shouldUpdateExpire) {
			    // When should_update_expire is true, expire must be a boxed Integer because of
			    // this cast.
			    int expire = (Integer) cacheInfo.get("expire");
			    cacheImp.updateMstrExpire(request, expire, name, ns);
			}
		}
		
		return retValue;
	}

	/**
	 * 查询list请求缓存的数据
	 * @param request
	 * @param maxPage
	 * @param memberId
	 * @param ns
	 * @param incrementMode
	 * @param pageSize
	 * @return
	 */
	public List<Map<String, Object>> searchListCache(String request, int maxPage, int memberId, String ns, boolean incrementMode, int pageSize) {
	    return this.cacheImp.searchListCache(request, maxPage, memberId, ns, incrementMode, pageSize);
	}

	/**
	 * 该方法只能在incrementMode以及page为第一页的时候使用。;list请求reload
	 * @param entityId
	 * @param request
	 * @param ns
	 * @param name
	 */
	public void deleteListCache(int entityId, String request, String ns, String name) {
	    // The trailing true is a fixed flag for the delegate; the javadoc limits use to increment
	    // mode on the first page.
	    this.cacheImp.deleteListCache(entityId, request, ns, name, true);
	}

	/**
	 * list请求缓存
	 * @param tableName
	 * @param request
	 * @param arrayList
	 * @param global
	 * @param info
	 * @param entityId
	 * @param memberId
	 * @param fieldDict 字段字典
	 * @return
	 */
	private boolean updateListCache(String tableName, String request, List<Map<String, Object>> arrayList, Map<String, Object> global, Map<String, Object> info, int entityId, int memberId, Map<String, String> fieldDict) {
		// Past these checks the method always returns true; exceptions inside are only logged.
		if ((null == request) || (null == global)) {
			Logger.w(TAG, "updateListCache : param can not be null");
			return false;
		}

		Logger.i(TAG,"begin-1/15-----updateListCache ");
		String global_s;
		SQLiteStatement keyStmt = null;
		SQLiteStatement saveStmt; // insert or replace
		String detailSql;
		String key = "";
		long rtnRowId;
		int reqSeq = 0; // req 主键
		int i = 0;
		boolean beginFlag =true;
		long cacheSeq;

		// expire is a number of seconds added to the current time; a missing or unparsable value
		// gives 0, and pageSize defaults to 100.
		long expire = (info.get("expire") == null) ? 0 : StringUtils.parseStringToLong(info.get("expire").toString(), 0);
		long tick = (info.get("tick") == null) ? 0 : StringUtils.parseStringToLong(info.get("tick").toString(), 0);
		int maxPage = (info.get("page") == null) ? 0 : StringUtils.parseStringToInt(info.get("page").toString(), 0);
		int pageSize = (info.get("pageSize") == null) ? 100 : StringUtils.parseStringToInt(info.get("pageSize").toString(), 100);
		String lastSeq = (info.get("lastSeq") == null) ? "" : info.get("lastSeq").toString();
		boolean incrementMode = (info.get("incrementMode") == null) ? false : (Boolean) info.get("incrementMode");
		String ns = (info.get("ns") == null) ? "" :  info.get("ns").toString();
		String name = (info.get("name") == null) ? "" : info.get("name").toString();
		// In increment mode every save maps to a single request row with empty lastSeq and page 0,
		// so new rows accumulate under one master.
		if (incrementMode) {
			lastSeq = "";
			maxPage = 0;
		}
		Logger.i(TAG,"begin-2/15-----updateListCache  incrementMode"+incrementMode);
		String keyField = MapHelper.getStringValueByKey(info, "keyField", "");
		String sortField = MapHelper.getStringValueByKey(info, "sortField", "");

		// _last_seq holds the sortField value of the last row. For example, with sortField "time"
		// and a last row whose time is 170, it stores "170". The value is "" with no sortField or
		// no rows, and "0" if the last row lacks the field.
		global.put("_last_seq", StringUtils.isEmpty(sortField) || (arrayList == null) || (arrayList.size() == 0)
				? "" : MapHelper.getStringValueByKey(arrayList.get(arrayList.size()-1), sortField, "0"));
		
		try {
			// If serialization fails, global_s stays null and the global column is written as
			// NULL.
			global_s = JsonUtils.map2jsonStr(global);
		} catch (IOException e) {
			Logger.w(BusinessCache.class, "updateListCache IOException：" + e.getMessage());
			global_s = null;
		}
		Logger.i(TAG,"begin-3/15-----updateListCache  begin mSyncLock.lock()");
		Logger.i(TAG,"begin-4/15-----updateListCache  end mSyncLock.lock()");
		long expireTime = expireTime(expire);
		try {
			if (!incrementMode) {
				// Only a full (non-increment) load of page 0 clears the request's existing cache
				// data first, so later pages append to what page 0 started.
				if (maxPage == 0) { // 只在第一页面 删掉req master
					cacheImp.deleteCacheData(request, memberId, name, ns);
				}
			}
			// 1 更新或插入主表
			// 判断请求是否已经存在
			detailSql = "select req from cp_list_request_mstr where request=? and last_seq=? and page=" + maxPage + " and _member_id=" + memberId + " and api_name=? and api_ns=?";
			// page and member id are concatenated into the SQL, while request, lastSeq, name and
			// ns are bound as parameters.
			Cursor requestCursor = this.cacheImp.getDb().rawQuery(detailSql, new String[] {request, lastSeq, name, ns});
			Logger.i(TAG,"begin-5/15-----updateListCache  cp_list_request_mstr");
			if (requestCursor != null) {
				if (requestCursor.moveToFirst()) {
					reqSeq = requestCursor.getInt(requestCursor.getColumnIndex("req"));

					// For an existing row in full mode, its expire, tick and global are refreshed
					// and its link rows are deleted so the page is relinked from scratch. In
					// increment mode the old links stay and new rows are added to them.
					if (!incrementMode) {
						this.cacheImp.getDb().execSQL("update cp_list_request_mstr set expire=?,tick=?,global=? where request=? and last_seq=? and page=? and _member_id=? and api_name=? and api_ns=?",
								new Object[] {expireTime,tick,global_s,request,lastSeq,maxPage,memberId,name, ns});
						detailSql = "delete from cp_list_requestd_det where request_seq=" + reqSeq;
						this.cacheImp.getDb().execSQL(detailSql);
					}
					Logger.i(TAG,"begin-6/15-----updateListCache  !incrementMode");
				} else { // 做临时缓存 此处没有找到就新建master req
					if (incrementMode) {
						// A request row first created in increment mode is stored with tick 0.
						tick = 0;
					}
					this.cacheImp.getDb().execSQL("insert into cp_list_request_mstr (request,last_seq,page,entity_id,api_ns,api_name,expire,tick,global,_member_id) values(?,?,?,?,?,?,?,?,?,?)",
							new Object[] {request,lastSeq,maxPage,entityId,ns,name,expireTime,tick,global_s,memberId});
					// The insert does not return the new key, so it is selected again. reqSeq
					// stays 0 if the row cannot be found.
					detailSql = "select req from cp_list_request_mstr where request=? and last_seq=? and page=" + maxPage+ " and _member_id=" + memberId + " and api_name=? and api_ns=?";
					Cursor cursor = this.cacheImp.getDb().rawQuery(detailSql, new String[] {request, lastSeq, name, ns});
					if (cursor != null) {
						reqSeq = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("req")) : 0;
						cursor.close();
					}
					Logger.i(TAG,"begin-7/15-----updateListCache  incrementMode");
				}
				requestCursor.close();
			}
			Logger.i(TAG,"begin-8/15-----updateListCache  end mSyncLock.lock()");
			if ((arrayList != null) && (arrayList.size() > 0)) {// 更新或插入列表数据
				saveStmt = cacheImp.getDb().compileStatement("insert or replace into cp_list_requestd_det (request_seq,cache_seq,list_order) values(?,?,?)");
				long detailRows = arrayList.size();
				long rowIndex; 
				Map<String, Object> row;
				List<String> columns = null;
				SQLiteStatement detailStmt = null;
				Map<String, SQLiteStatement> stmtSelectMap = new HashMap<String, SQLiteStatement>();
				int encrypt = 0;
				// list_order starts at page times pageSize, so page 2 with pageSize 100 starts at
				// 200. It only advances when the link insert returns a row id other than -1.
				int ii = maxPage * pageSize;
				Map<String, Object> data = new HashMap<String, Object>();
				// Merging every row builds the union of all keys, later rows overriding earlier
				// values. That union drives the table columns and the one insert statement, so the
				// statement covers fields that only some rows carry.
				for (i = 0; i < detailRows; i++) {
					data.putAll(arrayList.get(i));
				}
				data.put("_encrypt", encrypt);
				for (rowIndex = 0; rowIndex < detailRows; rowIndex++) {
					// Rows are written in batched transactions. A transaction opens whenever
					// beginFlag is true and commits at each nonzero multiple of 1100 and at the
					// last row. For example, 2500 rows commit after indexes 1100, 2200 and 2499.
					if (beginFlag) {
						cacheImp.getDb().beginTransaction();
						beginFlag = false;
					}
					// 1100次提交一次

					row = arrayList.get((int) rowIndex);
					row.put("_encrypt", encrypt);
					// Schema checks, the key index, the column list and the compiled insert
					// statement are done once, on the first row, using the merged map.
					if (rowIndex == 0) {
						data.put("_entity_id", entityId);
						data.put("_member_id", memberId);
						data.put("_key", key);
						data.put("_tick", tick);
						checkTableFieldForApi(tableName, data, fieldDict);
						cacheImp.checkKeyFieldIndex(tableName, keyField, ns, name, entityId);
						columns = cacheImp.getTableColumns(tableName);
						Logger.i(TAG,"begin-10-1/15-----updateListCache  检查缓存表及key字段 ");
						String sqlInset = getCacheDaoDetailSql(data, tableName);
						detailStmt = cacheImp.getDb().compileStatement(sqlInset);
						Logger.i(TAG,"begin-10-2/15----- detailSql detailStmt ok ");
					}
					keyStmt = null;
					if (!StringUtils.isEmpty(keyField)) {
						key = row.get(keyField).toString();
						// One count statement per key field is compiled lazily and reused for
						// every row through stmtSelectMap.
						keyStmt = stmtSelectMap.get(keyField);
						if (null == keyStmt) {
							detailSql = String.format("select count(*) from %1$s where _entity_id=? and " + keyField + "=? and _member_id=? ", tableName);
							keyStmt = cacheImp.getDb().compileStatement(detailSql);
							stmtSelectMap.put(keyField, keyStmt);
						}
					}

					// Each row is tagged with entity, member, key and tick, so these become
					// columns of the cache table.
					row.put("_entity_id", entityId);
					row.put("_member_id", memberId);
					row.put("_key", key);
					row.put("_tick", tick);
					cacheSeq = updateListCacheRowOpt(detailStmt, tableName, keyStmt, keyField, row, entityId, memberId, fieldDict, columns,data);
					if (((rowIndex % 1100) == 0) && (rowIndex != 0)) {
						Logger.i(TAG,"begin-11/15-----updateListCache  "+1100+" updateListCacheRow stmt");
					}
					// cacheSeq can be -1 when a keyed update fails, and that value is still linked
					// here.
					saveStmt.bindLong(1, reqSeq);
					saveStmt.bindLong(2, cacheSeq);
					saveStmt.bindLong(3, ii);
					rtnRowId = saveStmt.executeInsert();
					if (rtnRowId != -1) {
						ii++;
					}
					// The last-row condition commits the final partial batch, which the 1100 rule
					// alone would leave open.
					if (rowIndex != 0&& (rowIndex % 1100) == 0||rowIndex==(detailRows-1)) { // 不要忘记最后一次提交
						Logger.i(TAG, "----------begin -11/15--------cacheImp.getDb().setTransactionSuccessful();------i--"+rowIndex+" total "+detailRows);
						cacheImp.getDb().setTransactionSuccessful();
						Logger.i(TAG,"begin-12/15-----updateListCache  "+1100+" insert into cp_list_requestd_det stmt");
						try {
							cacheImp.getDb().endTransaction();
							Logger.i(TAG,"begin-13/15-----updateListCache  cacheImp.getDb().endTransaction() i="+rowIndex+" total "+detailRows);
							beginFlag = true;
						} catch (Exception e) {
							LogHandler.w(getClass().getSimpleName(), "getDb().endTransaction() error 不影响使用"+ e.getMessage());
						}
					}
				}
				// Statements are closed only after the loop; the count statements from the map are
				// closed separately below.
				detailStmt.close();
				saveStmt.close();
	
				if (stmtSelectMap.size() > 0) {
					Logger.i(TAG, "begin-13-1/15-----stmtSelectMap size " + stmtSelectMap.size());
					for (String smpStmtSelectKey : stmtSelectMap.keySet()){
						if (null != stmtSelectMap.get(smpStmtSelectKey)) {
							stmtSelectMap.get(smpStmtSelectKey).close();
						}
					}
					stmtSelectMap.clear();
				}
			}
		} catch (Exception e) {
			Logger.w(getClass(), "updateListCache：" + e.getMessage());
		} finally {
			// A transaction still open here (beginFlag false), for example after an exception
			// mid-batch, is marked successful and ended, so rows written before the error are
			// kept.
			if (!beginFlag){
				cacheImp.getDb().setTransactionSuccessful();
				
				try {
					cacheImp.getDb().endTransaction();
					Logger.i(TAG,"last 14-2/15 cacheImp.getDb().endTransaction();");
				} catch (Exception e) {
					LogHandler.w(BusinessCache.class.getSimpleName(), "getDb().endTransaction() error 不影响使用" + e.getMessage());
				}
			}
			Logger.i(TAG,"begin-15/15-----updateListCache  mSyncLock.unlock()");
		}

		return true;
	}
	
	/**
	 * 付新数据
	 * 
	 * @param detailStmt
	 * @param tableName
	 * @param keyStmt
	 * @param keyField
	 * @param row
	 * @param entityId
	 * @param memberId
	 * @param fieldDict
	 * @param columns
	 * @param data
	 * @return
	 */
	private long updateListCacheRowOpt(SQLiteStatement detailStmt, String tableName, SQLiteStatement keyStmt, String keyField, Map<String, Object> row, int entityId, int memberId, Map<String, String> fieldDict, List<String> columns ,Map<String, Object> data) {
		// Returns the row's _cache_seq, or -1. Nested maps and lists are flattened first. A row
		// with no key field is always inserted. A keyed row that already exists is updated in
		// place and keeps its existing _cache_seq. Any other keyed row is inserted.
		long cacheId;
		dealWithSecondaryData(row);
		if ((null == keyStmt) || (StringUtils.isEmpty(keyField))) { // 不包含key字段
			cacheId = this.cacheImp.insertCacheRecord(detailStmt, columns, row, fieldDict,data);
			return cacheId;
		}
		// 查询keyString获取判断信息是否存在
		String keyString = row.get(keyField).toString();
		if (this.cacheImp.existCacheRecord(keyStmt, entityId, keyString, memberId)) {
			// Entity id is formatted into the SQL; the key value and member id are bound as
			// strings.
			String detailSql = String.format(Locale.getDefault(), "select _cache_seq from %1$s where _entity_id=%2$d and %3$s=? and _member_id=?", tableName, entityId, keyField);
			Cursor cursor = this.cacheImp.getDb().rawQuery(detailSql, new String[] {keyString, String.valueOf(memberId)});
			if ((null != cursor) && (cursor.moveToFirst())) {
				int cacheSeq = cursor.getInt(0);
				boolean updated = this.cacheImp.updateCacheData(tableName, row, memberId, cacheSeq, keyField, fieldDict, columns);
				cursor.close();
				if (updated) {
					return cacheSeq;
				}
			}
			// The record counted as existing but its _cache_seq could not be read or the update
			// failed; -1 flows into the link table.
			return -1;
		}
		return this.cacheImp.insertCacheRecord(detailStmt, columns, row, fieldDict,data);
	}
	
	/**
	 * 保存详情的缓存
	 * @param request
	 * @param arrayList
	 * @param cacheInfo
	 * @param entityId
	 * @param memberId
	 * @return
	 */
	private boolean updateDetailCache(String request, List<Map<String, Object>> arrayList, Map<String, Object> cacheInfo, int entityId, int memberId) {
		// Only the first element of arrayList is stored. key stays "0" when there is no keyField
		// or the row lacks it, and data stays "" for an empty list.
		try {
			String data = "";
			String key = "0";
			if ((null != arrayList) && (arrayList.size() > 0)) {
				Map<String, Object> keyValues = arrayList.get(0);
				 
				data = JsonUtils.map2jsonStr(keyValues);
			
				String keyField = MapHelper.getStringValueByKey(cacheInfo, "keyField", "");
				if ((!TextUtils.isEmpty(keyField)) && (null != keyValues.get(keyField))) {
					key = keyValues.get(keyField).toString();
				}
			}
			String ns = (cacheInfo.get("ns") == null) ? "" : cacheInfo.get("ns").toString();
			String name = (cacheInfo.get("name") == null) ? "" : cacheInfo.get("name").toString();
			Object expireObj = cacheInfo.get("expire");
			long expireTime = expireTime((expireObj == null ? 0 : StringUtils.parseStringToLong(expireObj.toString(), 0)));
			Object tickObj = cacheInfo.get("tick");
			long cacheTick = (null == tickObj) ? 0 : StringUtils.parseStringToLong(tickObj.toString(), 0);
			// replace into overwrites any existing row that conflicts on the table's unique
			// constraints, so repeated saves of the same detail replace each other.
			this.cacheImp.getDb().execSQL("replace into cp_detail_cache (request,entity_id,member_id,api_ns,api_name,key,data,expire,tick) values(?,?,?,?,?,?,?,?,?)",
					new Object[] {request,entityId,memberId,ns,name,key,data,expireTime,cacheTick});
		} catch (Exception e) {
			// Any failure, including JSON serialization, is logged and reported as false.
			Logger.w(getClass(), "" + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Converts a relative expiry in seconds into an absolute epoch-second deadline. For example,
	 * with the clock at 1,000,000 s and expire 3600, it returns 1,003,600.
	 */
	public static long expireTime(long expire) {
		return (System.currentTimeMillis() / 1000) + expire;
	}
	
	
	/**
	 * 根据缓存的表名称、字段、值，导入配置信息的主键类型、表字段的类型，
	 * 在数据库中创建缓存表或者增加缓存表字段
	 * 
	 * @param tableName 缓存表名
	 * @param row 缓存的表字段和字段值
	 * @param fieldDict 缓存表字段的数据类型
	 * @return
	 */
	private boolean checkTableFieldForApi(String tableName, Map<String, Object> row, Map<String, String> fieldDict) {
		// 检查配置表是否存在，如果不存在直接创建
		Map<String, String> dict = CacheDbUtils.guessDict(row, fieldDict);

		// CacheDbUtils.guessDict derives column types from the values, guided by fieldDict. A
		// missing table is created with those columns; otherwise only new columns are added.
		if (!this.cacheImp.existTable(tableName)) {
			return this.cacheImp.createCacheTable(tableName, dict);
		}
		return this.cacheImp.addTableColumns(tableName, dict);
	}
	
	/**
	 * 根据缓存列表字段拼接sql语句
	 * @param row
	 * @param entityName
	 * @return
	 */
	private String getCacheDaoDetailSql(Map<String, Object> row, String entityName) {
		// Builds a positional insert over every key of the map. For keys a and b it yields "insert
		// into T ( a,b) values (?,?)", each name passed through CacheDbUtils.toDbField. Column
		// order follows the map's key iteration.
		if ((null == row) || (null == entityName)) {
			Logger.w(TAG, "getCacheDaoDetailSql : param can not be null");
			return null;
		}
		StringBuilder fields = new StringBuilder();
		StringBuilder values = new StringBuilder();
		fields.append(String.format("insert into %1$s ( ", entityName)); // 表名称
		values.append(" values (");
		Set<String> set = row.keySet();
		int i = 0;
		int allCount = set.size();
		for (String string : set) {
			i++;
			fields.append(CacheDbUtils.toDbField(string));
			values.append("?");
			if (i != allCount) {
				fields.append(",");
				values.append(",");
			}
		}
		fields.append(")");
		values.append(")");
		fields.append(values);
		
		Logger.i(BusinessCache.class.getSimpleName(), fields.toString());
		return fields.toString();
	}

	/**
	 * 对于json、array等数据特殊处理
	 * @param cacheList
	 */
	private void dealWithSecondaryData(Map<String, Object> cacheList) {
		// Replaces map and list values with JSON strings carrying distinct marker prefixes so
		// readers can restore them. Values that fail to serialize fall back to toString().
		if ((null == cacheList ) || ( cacheList.size() == 0)) {
			return;
		}
		Set<String> keys = cacheList.keySet();
		// Only values of existing keys are replaced while iterating, which does not change the key
		// set's structure.
		for (String key : keys) {
			Object value = cacheList.get(key);
			if (value instanceof Map<?, ?>) {
				try {
					cacheList.put(key, "\u2122\u2122\u2122\u2122" + JsonUtils.map2jsonStr((Map<String, Object>) value));
				} catch (Exception e) {
					cacheList.put(key, value.toString());
					Logger.w(BusinessCache.class, "" + e.getMessage());
				}
			} else if (value instanceof List<?>) {
				try {
					// 放在最前面，取的时候根据开头的前缀判断，解析的时候去掉，做特殊处理
					cacheList.put(key, "\u00a9\u00a9\u00a9" + JsonUtils.obj2json(value));
				} catch (Exception e) {
					cacheList.put(key, value.toString());
					Logger.w(BusinessCache.class, "" + e.getMessage());
				}
			}
		}
	}
}
