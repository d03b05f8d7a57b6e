/*
 * Keeps an in-memory list of every light component row, loaded once by queryForAll when the object
 * is built, and mirrors changes between that list and the database table. Components are
 * identified by component id together with type. add, clear and updateWithItem write both the list
 * and the table, while updateComponent and updateComponents change only the list. mLock serializes
 * the methods that take it.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.ArrayList;
import java.util.List;

public class LightComponentList extends OrmDao<LightComponent, String> {

    private List<LightComponent> mLightComponentList;
    private final Object mLock = new Object();

    public LightComponentList() {
        retrieveData();
    }

    private LightComponentList retrieveData() {
        mLightComponentList = queryForAll();
        return this;
    }

    public boolean add(LightComponent lightComponent) {
        // The list is extended only after the database insert succeeds, so a failed insert leaves
        // both sides unchanged.
        if (insert(lightComponent)) {
            mLightComponentList.add(lightComponent);
            return true;
        }
        return false;
    }

    public void clear() {
        synchronized (mLock) {
            //如果这里没做synchronized mLightComponentList就和lightComponentDao里的数据不一致了
            mLightComponentList.clear();
            executeRaw("delete from light_table");
        }
    }

    public List<LightComponent> getAllComponents() {
        // Returns the live cached list, so callers see later changes; getRaw returns a separate
        // copy.
        return mLightComponentList;
    }

    public LightComponent getItem(String componentId, int type) {
        // Null or empty ids return null without scanning.
        if (TextUtils.isEmpty(componentId)) {
            return null;
        }
        synchronized (mLock) {
            for (LightComponent component : mLightComponentList) {
                if (componentId.equals(component.getComponentId()) && type == component.getType()) {
                    return component;
                }
            }
        }
        return null;
    }

    public List<LightComponent> getRaw() {
        return new ArrayList<LightComponent>(mLightComponentList);
    }

    public boolean isOlder(LightComponent newLightComponent) {
        synchronized (mLock) {
            for (LightComponent lightComponent : mLightComponentList) {
                if (newLightComponent.getComponentId().equals(lightComponent.getComponentId())
                        && newLightComponent.getType() == lightComponent.getType()) {
                    // True only when a cached entry with the same id and type exists and the given
                    // component's createTime is strictly later; no match or an equal time gives
                    // false.
                    return newLightComponent.getCreateTime() > lightComponent.getCreateTime();
                }
            }
        }
        return false;
    }

    public void updateComponent(LightComponent oldComponent, LightComponent newLightComponent) {
        synchronized (mLock) {
            // The new component is added only when the old one was found and removed by equals, so
            // an unknown old component leaves the list unchanged.
            if (mLightComponentList.remove(oldComponent)) {
                mLightComponentList.add(newLightComponent);
            }
        }
    }

    public void updateComponents(List<LightComponent> oldComponents, List<LightComponent> lightComponents) {
        synchronized (mLock) {
            // removeAll is true if at least one old component was removed, and then every new
            // component is added regardless of how many matched.
            if (mLightComponentList.removeAll(oldComponents)) {
                mLightComponentList.addAll(lightComponents);
            }
        }
    }

    public void updateWithItem(LightComponent lightComponent) {
        updateWithItem(lightComponent, true);
    }

    public void updateWithItem(LightComponent lightComponent, boolean isContainsInList) {
        synchronized (mLock) {
            LightComponent oldLightComponent = null;
            for (LightComponent component : mLightComponentList) {
                if (component.getComponentId().equals(lightComponent.getComponentId()) && component.getType() == lightComponent.getType()) {
                    oldLightComponent = component;
                    break;
                }
            }
            // With isContainsInList false the cached list keeps its old entry and only the table
            // row is updated.
            if (isContainsInList) {
                if (null != oldLightComponent) {
                    mLightComponentList.remove(oldLightComponent);
                }
                mLightComponentList.add(lightComponent);
            }
            update(lightComponent);
        }
    }

}
