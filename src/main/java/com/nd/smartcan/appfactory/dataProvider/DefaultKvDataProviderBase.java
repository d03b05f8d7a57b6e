/*
 * Keeps a private string key-value map for one named provider and serves typed reads from it,
 * parsing numbers on each read. The constructor validates the name and filter through
 * DataProviderUtils and rejects a null or empty map. It copies both the filter and the map, so
 * later edits by the caller do not reach this object. Both upDate forms compare each new value
 * with the stored one and write only real changes. They pass just those changes to notifyChange in
 * KvDataProviderBase, which fans them out to observers registered per key. onDestroy empties the
 * map and filter, then drops observers through the base class.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认数据源实现类
 */
public class DefaultKvDataProviderBase extends KvDataProviderBase {

    private HashMap<String, String> mData = null;
    private String mName = null;
    private ArrayList<String> mFilterList = null;

    /**
     * 实例化
     * 
     * @param dataProviderName 数据提供器的名称
     * @param dataFilter 约束范围
     * @param data 数据源的初始值，不能为null
     */
    public DefaultKvDataProviderBase(String dataProviderName, List<String> dataFilter,
            HashMap<String, String> data) {
        // 入参有效性检查
        DataProviderUtils.checkParamValid(dataProviderName, dataFilter);

        // data检查
        if (data == null || data.isEmpty()) {
            throw new IllegalStateException("data 没有值");
        }

        mName = dataProviderName;
        if (dataFilter != null) {
            this.mFilterList = new ArrayList<String>(dataFilter);
        }

        // HashMap.clone is a shallow copy of the entries; since strings are immutable, the copy is
        // independent of the caller's map.
        mData = (HashMap<String, String>) data.clone();
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.mData == null) {
            return null;
        }
        // The stored string is parsed on every call; a non-numeric value such as "abc" throws
        // NumberFormatException to the caller.
        return Float.valueOf(this.mData.get(key));
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.mData == null) {
            return null;
        }
        return Integer.valueOf(this.mData.get(key));
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.mData == null) {
            return null;
        }
        return Long.valueOf(this.mData.get(key));
    }

    @Override
    public List<String> getProviderFilter() {
        if (this.mFilterList != null) {
            // A copy is returned so callers cannot change this provider's filter list.
            return (ArrayList<String>) this.mFilterList.clone();
        }
        return null;
    }

    @Override
    public String getProviderName() {
        return this.mName;
    }

    @Override
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.mData == null) {
            return null;
        }
        return this.mData.get(key);
    }

    @Override
    public void onDestroy() {
        if (this.mData != null) {
            this.mData.clear();
        }
        if (this.mFilterList != null) {
            this.mFilterList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void upDate(String key, String newData) {
        if (key == null) {
            return;
        }
        boolean flg = false;
        // A null newData still writes the key with a null value, so the key stays in the map and
        // getString returns null for it. Example: stored "a" and newData null puts null and
        // notifies; stored "a" and newData "a" changes nothing and sends no notification.
        String oldData = this.mData.get(key);
        if (newData == null && oldData != null) {
            mData.put(key, newData);
            flg = true;
        }
        if (newData != null && oldData == null) {
            mData.put(key, newData);
            flg = true;
        }
        // This is also true when oldData is null, so a new key is written by both this and the
        // previous check, but the flag still sends one notification.
        if (newData != null && newData.equals(oldData) == false) {
            mData.put(key, newData);
            flg = true;
        }

        if (flg == true) {
            this.notifyChange(key, newData);
        }
    }

    @Override
    public void upDate(Map<String, String> newDataMap) {
        if (newDataMap == null || newDataMap.isEmpty()) {
            return;
        }

        // Collects only the entries that really changed, so observers get one batch call instead
        // of one per key; for {x:"1", y:"2"} with x already "1", only y is written and sent.
        HashMap<String, String> listChange = new HashMap<String, String>();
        for (String key : newDataMap.keySet()) {
            String newData = newDataMap.get(key);
            String oldData = this.mData.get(key);
            if (newData == null && oldData != null) {
                listChange.put(key, newData);
                mData.put(key, newData);
            }
            if (newData != null && oldData == null) {
                listChange.put(key, newData);
                mData.put(key, newData);
            }
            if (newData != null && newData.equals(oldData) == false) {
                listChange.put(key, newData);
                mData.put(key, newData);
            }
        }

        if (listChange.isEmpty() == false) {
            this.notifyChange(listChange);
        }
    }

}
