/*
 * Serves an in-memory list of string maps as cursors, either all rows or only rows whose fields
 * match a condition, with optional offset and count paging. The constructor validates the name and
 * filter and rejects a null or empty list. It copies the filter but keeps the caller's list
 * itself, so the clear in onDestroy empties that list for the caller too. Each query checks
 * through DataProviderUtils that it is not on the main loop. It then clones every returned row, so
 * edits made through a cursor leave the source untouched. Observer handling comes from
 * ListDataProviderBase.
 */
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认列表类数据源实现
 */
@Deprecated
public class DefaultListDataProvider extends ListDataProviderBase {

    private String mName = null;
    private ArrayList<String> mFilterList = null;
    private List<HashMap<String, String>> mSoure = null;

    /**
     * 构造函数
     * 
     * @param dataProviderName 数据提供器的名称
     * @param dataFilter 约束范围
     * @param data 初始化数据源 不能为null 并且size>0
     * @throws IllegalStateException 当初始化数据源为 null 或者只是空 时抛出IllegalStateException
     */
    public DefaultListDataProvider(String dataProviderName, List<String> dataFilter,
            List<HashMap<String, String>> data) {
        // 入参有效性检查
        DataProviderUtils.checkParamValid(dataProviderName, dataFilter);
        // data检查
        if (data == null || data.size() <= 0) {
            throw new IllegalStateException("data 没有值");
        }

        mName = dataProviderName;
        if (dataFilter != null) {
            this.mFilterList = new ArrayList<String>(dataFilter);
        }

        mSoure = data;
    }

    /**
     * 判定condition中的所有key-value都存在并且相等
     * 
     * @param condition 过滤条件
     * @param source 数据源
     * @return 不满足过滤条件的数据过滤掉 true 满足
     */
    private boolean isContain(Map<String, String> condition, HashMap<String, String> source) {
        for (String key : condition.keySet()) {
            String cVl = condition.get(key);
            String dVl = source.get(key);
            if (cVl == null && dVl != null) {
                return false;
            }
            if (cVl != null && dVl == null) {
                return false;
            }
            if (cVl != null && cVl.equals(dVl) == false) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<String> getProviderFilter() {
        if (this.mFilterList != null) {
            return (ArrayList<String>) this.mFilterList.clone();
        }
        return null;
    }

    @Override
    public String getProviderName() {
        return this.mName;
    }

    @Override
    public void onDestroy() {
        if (this.mFilterList != null) {
            this.mFilterList.clear();
        }
        if (this.mSoure != null) {
            this.mSoure.clear();
        }
        super.onDestroy();
    }

    @Override
    public ICursor query() {
        DataProviderUtils.checkIsNotMianLoop();

        if ((this.mSoure == null) || this.mSoure.isEmpty()) {
            throw null;
        }

        List<HashMap<String, String>> listResult = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> li : mSoure) {
            // Each row gets a shallow clone: the strings are shared, but adding or removing keys
            // through the cursor does not touch mSoure.
            HashMap<String, String> newData = (HashMap<String, String>) li.clone();
            listResult.add(newData);
        }
        return new ListCursor(listResult);
    }

    @Override
    @Deprecated
    public ICursor query(Map<String, String> condtion, int offset, int count) {
        DataProviderUtils.checkIsNotMianLoop();

        // A null or empty condition without paging returns every row through query().
        if (condtion == null || condtion.isEmpty()) {
            if (offset <= 0 && count <= 0) {
                return this.query();
            }
            // With paging requested, an empty condition is replaced by an empty map, which
            // isContain matches against every row, so paging then runs over the whole list.
            condtion = new HashMap<String, String>();
        }

        if ((this.mSoure == null) || this.mSoure.isEmpty()) {
            throw null;
        }

        List<HashMap<String, String>> listResult = new ArrayList<HashMap<String, String>>();
        int matched = 0;
        // matched counts every row that fits, skipped ones included, so offset applies to matching
        // rows only; a count of zero or less means no limit. Example: five matches with offset 2
        // and count 2 return matches three and four, and the loop breaks at the fifth.
        for (HashMap<String, String> li : mSoure) {
            if (this.isContain(condtion, li)) {
                if (matched++ < offset) {
                    continue;
                }
                if (count > 0 && listResult.size() >= count) {
                    break;
                }
                HashMap<String, String> newData = (HashMap<String, String>) li.clone();
                listResult.add(newData);
            }
        }
        return new ListCursor(listResult);
    }

}
