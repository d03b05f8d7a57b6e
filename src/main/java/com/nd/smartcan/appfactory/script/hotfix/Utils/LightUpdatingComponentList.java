/*
 * Caches all updating-component rows in memory, loaded at construction, and keeps the list and the
 * table in step under mLock. add replaces entries by getId, while contains, get and remove look
 * items up by getComponentId.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.ArrayList;
import java.util.List;

public class LightUpdatingComponentList extends OrmDao<LightUpdatingComponent, String> {

    private List<LightUpdatingComponent> mItems;
    private Object mLock;

    public LightUpdatingComponentList() {
        mLock = new Object();
        mItems = queryForAll();
    }

    /**
     * 添加一个新的轻应用对象,数据库中同ID的记录会被覆盖
     *
     * @param item
     * @return 添加之后最新的数量
     */
    public int add(LightUpdatingComponent item) {
        // Any earlier entry with the same id is removed from the list first.
        synchronized (mLock) {
            // Iterating from the end keeps indexes valid while items are removed, so every
            // duplicate is dropped.
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(mItems.get(i).getId(), item.getId())) {
                    mItems.remove(i);
                }
            }
            mItems.add(item);
            // Deleting the row first and then inserting makes the insert act as a replacement of
            // any stored row with the same id.
            delete(item.getId()); // 表示更新
            insert(item);
            return mItems.size();
        }
    }

    /**
     * 清空所有轻应用对象
     */
    public void clear() {
        synchronized (mLock) {
            mItems.clear();
            executeRaw("delete from light_updating_table");
        }
    }

    /**
     * 查找轻应用是否在列表中存在
     *
     * @param id
     * @return
     */
    public boolean contains(String id) {
        synchronized (mLock) {
            for (LightUpdatingComponent lightUpdatingComponent : mItems) {
                if (id.equals(lightUpdatingComponent.getComponentId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据轻应用ID从列表中获取轻应用对象
     *
     * @param id
     * @return
     */
    public LightUpdatingComponent get(String id) {
        // Null or empty ids return null without scanning.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (mLock) {
            for (LightUpdatingComponent item : mItems) {
                if (id.equals(item.getComponentId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取所有轻应用对象
     *
     * @return
     */
    public List<LightUpdatingComponent> getAll() {
        // Returns the live list, not a copy, so callers see later changes.
        return mItems;
    }

    /**
     * 获取所有轻应用对象副本
     *
     * @return
     */
    public List<LightUpdatingComponent> getRaw() {
        return new ArrayList<LightUpdatingComponent>(mItems);
    }

    /**
     * 根据轻应用ID从列表中删除对应的轻应用对象
     *
     * @param id
     * @return 删除之后最新的数量
     */
    public int remove(String id) {
        synchronized (mLock) {
            for (LightUpdatingComponent item : mItems) {
                if (id.equals(item.getComponentId())) {
                    // The loop breaks right after removing, so the for-each never continues over
                    // the changed list; only the first match is removed.
                    mItems.remove(item);
                    // The table row is deleted by the item's getId, even though the match was made
                    // on getComponentId.
                    delete(item.getId());
                    break;
                }
            }
            return mItems.size();
        }
    }

}
