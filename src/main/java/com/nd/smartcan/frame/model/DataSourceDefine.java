/*
 * Mutable settings object whose with-methods each set one field and return this, so a define is
 * built in one chained expression; unset numbers stay 0 and unset references stay null.
 */
package com.nd.smartcan.frame.model;

import com.nd.smartcan.datalayer.cache.Api;

/**
 * 数据源定义：接口地址模板（${参数}）、主键字段、排序字段、缓存有效期（秒）、分页大小、末页条件、是否同步。
 */
public class DataSourceDefine {
    private String api;
    /**
     * IncrementCacheDao passes this as the keyField argument when it stores synchronized items.
     */
    private String keyField;
    /**
     * IncrementCacheDao's row search orders by this column, quoted; null means no ORDER BY.
     */
    private String sortField;
    private long expire;
    /**
     * Bound as __count in the list cache key; IncrementCacheDao pages with 20 when this is not
     * positive.
     */
    private int pagesize;
    private int lastPageCondition;
    private boolean isSynchronized;
    private Api apiId;

    public DataSourceDefine withApi(String api) {
        this.api = api;
        return this;
    }

    public DataSourceDefine withKeyField(String keyField) {
        this.keyField = keyField;
        return this;
    }

    public DataSourceDefine withSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    /**
     * Stored as given; IncrementCacheDao hands it unchanged to the list cache after a
     * synchronization.
     */
    public DataSourceDefine withExpire(long expire) {
        this.expire = expire;
        return this;
    }

    public DataSourceDefine withPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public DataSourceDefine withLastPageCondition(int lastPageCondition) {
        this.lastPageCondition = lastPageCondition;
        return this;
    }

    public DataSourceDefine withSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
        return this;
    }

    public DataSourceDefine withApiId(Api apiId) {
        this.apiId = apiId;
        return this;
    }

    public String getApi() { return api; }
    public Api getApiId() { return apiId; }
    public String getKeyField() { return keyField; }
    public String getSortField() { return sortField; }
    public long getExpire() { return expire; }
    public int getPagesize() { return pagesize; }
    public int getLastPageCondition() { return lastPageCondition; }
    public boolean isSynchronized() { return isSynchronized; }
}
