/*
 * Holds the paging and result state that concrete data sources share. Subclasses put the current
 * page in mResult and pass each page to addToAllResult, so mAllResult grows across pages. The
 * defaults here report no cache expiry and no refresh result; a subclass overrides them when it
 * has a refresh path.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据源的共同部分：当前页结果与已取到的全部结果、页号（从 0 起，取第一页前为 -1）、每页条数、
 * 绑定参数、别名与动作字段。
 */
public abstract class DataSourceBase implements IDataSource {
    protected ListMapResult mResult;
    protected ListMapResult mAllResult;
    protected int mPage = -1;
    protected int mPageSize = 20;
    protected boolean mHaveNextPage = true;
    protected String mAlias;
    protected String mActionField;
    protected Map<String, Object> mBindParam = new HashMap<String, Object>();

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public void setActionField(String actionField) {
        mActionField = actionField;
    }

    /** Keeps a page in the result of all pages taken so far. */
    protected void addToAllResult(ListMapResult result) {
        // A page numbered 0 or below starts a fresh accumulated result, so taking the first page
        // again drops the pages gathered before it. For example, pages 0, 1 and 2 followed by page
        // 0 again leave only the new page 0's items.
        if (mAllResult == null || result.getPage() <= 0) {
            mAllResult = new ListMapResult(new ArrayList<Map<String, Object>>(), false);
        }
        mAllResult.append(result);
    }

    public ListMapResult allResult() {
        return mAllResult;
    }

    @Override
    public IDataResult result() {
        return mResult;
    }

    @Override
    public boolean cacheExpire() {
        return false;
    }

    @Override
    public boolean hasRefreshResult() {
        return false;
    }

    @Override
    public void useRefreshResult() {
    }

    @Override
    public void applyParam(Map<String, Object> param) {
        // A null map is replaced by an empty one, so later reads of mBindParam need no null check.
        // A non-null map is kept as the same instance, so later changes the caller makes to it are
        // seen here.
        mBindParam = param == null ? new HashMap<String, Object>() : param;
    }
}
