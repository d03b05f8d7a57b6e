/*
 * Wraps one list of row maps as a cursor-style result: call next() before each read, and
 * resultDictionary() then returns the row at the cursor. The data source that produces it sets the
 * paging fields: total, page, page size and whether more can be loaded. append() merges a later
 * page into the same list, which is how one instance serves as the accumulated result of all
 * pages.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一页列表结果（每条一个 Map），带分页信息；next() 逐条前进，resultDictionary() 为当前条。
 */
public class ListMapResult implements IDataResult {
    private final List<Map<String, Object>> mItems;
    /**
     * -1 places the cursor before the first row, so resultDictionary() returns null until next()
     * has succeeded once.
     */
    private int mIndex = -1;
    private int mTotal;
    private int mPage;
    private int mPageSize;
    private boolean mHasNextSource;
    private boolean mCanLoadMoreInCurrentDs;
    private String mAlias;
    private String mActionField;

    public ListMapResult(List<Map<String, Object>> items, boolean canLoadMoreInCurrentDs) {
        // A null list becomes an empty ArrayList, but a given list is kept by reference. append()
        // then adds to that same list, so the list passed in has to be modifiable.
        mItems = items == null ? new ArrayList<Map<String, Object>>() : items;
        mCanLoadMoreInCurrentDs = canLoadMoreInCurrentDs;
    }

    @Override
    public boolean next() {
        // With 3 items the cursor moves from -1 to 0, 1 and 2. The fourth call returns false and
        // leaves the index at 2.
        if (mIndex + 1 >= mItems.size()) {
            return false;
        }
        mIndex++;
        return true;
    }

    @Override
    public Map<String, Object> resultDictionary() {
        return mIndex >= 0 && mIndex < mItems.size() ? mItems.get(mIndex) : null;
    }

    @Override
    public List<Map<String, Object>> allItems() {
        return mItems;
    }

    /** Adds the items of another page after these. */
    public void append(ListMapResult other) {
        mItems.addAll(other.mItems);
        // Total, page and the load-more flag are taken from the newer page, so appending page 2
        // makes the merged result report page 2. Page size, alias, action field and the cursor
        // position keep their old values.
        mTotal = other.mTotal;
        mPage = other.mPage;
        mCanLoadMoreInCurrentDs = other.mCanLoadMoreInCurrentDs;
    }

    @Override
    public boolean canLoadMoreInCurrentDs() {
        return mCanLoadMoreInCurrentDs;
    }

    @Override
    public void setCanLoadMoreInCurrentDs(boolean canLoadMore) {
        mCanLoadMoreInCurrentDs = canLoadMore;
    }

    @Override
    public int getTotal() {
        return mTotal;
    }

    @Override
    public void setTotal(int total) {
        mTotal = total;
    }

    public int getPage() {
        return mPage;
    }

    @Override
    public void setPage(int page) {
        mPage = page;
    }

    @Override
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public void setHasNextSource(boolean hasNextSource) {
        mHasNextSource = hasNextSource;
    }

    @Override
    public void setAlias(String alias) {
        mAlias = alias;
    }

    @Override
    public void setActionField(String actionField) {
        mActionField = actionField;
    }
}
