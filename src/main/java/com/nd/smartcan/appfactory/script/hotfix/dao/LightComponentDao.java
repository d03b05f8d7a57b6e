/*
 * Lazily created shared data-access object for light_table rows. On top of OrmDao it adds batch
 * upsert, lookup by component id and type, and a full wipe.
 */
package com.nd.smartcan.appfactory.script.hotfix.dao;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LightComponent 表的数据访问。
 */
public class LightComponentDao extends OrmDao<LightComponent, String> {
    private static LightComponentDao sInstance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LightComponentDao getInstance() {
        if (sInstance == null) {
            sInstance = new LightComponentDao();
        }
        return sInstance;
    }

    /**
     * 加入或更新一批组件。
     */
    public void addLightComponentList(List<LightComponent> list) {
        // Each item goes through createOrUpdate, so a row whose id already exists is replaced
        // rather than duplicated. A null list throws.
        for (LightComponent component : list) {
            createOrUpdate(component);
        }
    }

    /**
     * 按组件号与类型取库中的组件，没有时为 null。
     */
    public LightComponent getItemFromDB(String componentId, int type) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("componentId", componentId);
        conditions.put("type", type);
        List<LightComponent> list = query(conditions);
        // A null or empty query result gives null; otherwise the first row is returned.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 清空整张表。
     */
    public void clear() {
        delete(queryForAll());
    }
}
