/*
 * One page of results read like a cursor: next advances and resultDictionary gives the current
 * item, while allItems returns the whole page. The setters record paging state such as total,
 * page, page size and whether more data remains.
 */
package com.nd.smartcan.datalayer.interfaces;

import java.util.List;
import java.util.Map;

/**
 * 数据源取到的一页结果：逐条读取（next/resultDictionary），以及分页信息。
 */
public interface IDataResult {
    boolean next();

    Map<String, Object> resultDictionary();

    List<Map<String, Object>> allItems();

    boolean canLoadMoreInCurrentDs();

    void setCanLoadMoreInCurrentDs(boolean canLoadMore);

    int getTotal();

    void setTotal(int total);

    void setPage(int page);

    void setPageSize(int pageSize);

    void setHasNextSource(boolean hasNextSource);

    void setAlias(String alias);

    void setActionField(String actionField);
}
