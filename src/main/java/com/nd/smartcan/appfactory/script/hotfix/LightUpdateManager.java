/*
 * Tracks which light components are in use and keeps the in-memory component list in step with the
 * database records. create and destroy keep a usage count per "id+type" key. allowUpdate is true
 * only when a component's count is zero or it has no entry. destroy also calls forceUpdate, which
 * compares createTime between the DAO query and the LightAppFactory list and calls updateComponent
 * on a mismatch. beginCheckUpdate asks LightAppFactory for an update at most once per configured
 * interval.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentDao;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.lightAppLog.LightAppLog;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LightUpdateManager {
    private static volatile LightUpdateManager mLightUpdateManager;
    /**
     * Maps getId keys to open counts, raised by create and lowered by destroy, never below zero.
     */
    private Map<String, Integer> activeComponent;
    private final Object mLock = new Object();

    private static final String TAG = "LightUpdateManager";
    /**
     * Key format: componentId "abc" with type 1 gives "abc+1".
     */
    private static final String ID = "%s+%d";
    /**
     * Minutes between checks; the default 0 lets every call after any elapsed millisecond start a
     * check.
     */
    private int checkUpdateTime;//设置过期检测时间,多少分钟检测一次
    /**
     * Starting at 0 means the first beginCheckUpdate always checks.
     */
    private long lastCheckTime;


    private LightUpdateManager() {
        super();
        activeComponent = new HashMap<>();
        checkUpdateTime = 0;
        lastCheckTime = 0;
    }

    public static LightUpdateManager getInstance() {
        if(mLightUpdateManager == null) {
            synchronized (LightUpdateManager.class) {
                if(mLightUpdateManager == null) {
                    mLightUpdateManager = new LightUpdateManager();
                }
            }
        }
        return mLightUpdateManager;
    }

    /**
     * 判断是是否接受更新
     * @param componentId
     * @param type
     * @return
     */
    public boolean allowUpdate(String componentId, int type) {
        String id = getId(componentId, type);
        if(id == null) {
            return false;
        }
        // An empty componentId yields a null key and so false; otherwise true for an untracked
        // component or one whose count is 0.
        return !activeComponent.containsKey(id) || (activeComponent.containsKey(id) && activeComponent.get(id) == 0);
    }

    public void beginCheckUpdate() {
        long currentTime = System.currentTimeMillis();
        // Interval in milliseconds, computed in int: 5 minutes gives 300000. Above 35791 minutes
        // the product exceeds int range and wraps.
        if(currentTime - lastCheckTime > (checkUpdateTime * 60 * 1000)) {
            Logger.i(TAG, "currentTime:" + currentTime + "  lastCheckTime:" + lastCheckTime);
            // Recorded before the update starts, so calls within the interval skip even while that
            // update is running.
            lastCheckTime = currentTime;
            Logger.i(TAG, "超过检查更新时间间隔, 开始检查更新...");
            LightAppFactory.getInstance().updateLightComponent(AppFactory.instance().getApplicationContext(), AppFactory.instance().getUid());
        } else {
            Logger.i(TAG, "暂不检查更新,未超过检查更新时间间隔:" + checkUpdateTime + " min.");
        }
    }

    /**
     * Drops every count, so allowUpdate becomes true for all components.
     */
    public void clearMap() {
        activeComponent.clear();
    }

    public void create(String componentId, int type) {
        String id = getId(componentId, type);
        if(id == null) {
            Logger.w(TAG, "传入的componentId 为空！");
            return;
        }
        if(activeComponent.containsKey(id)) {
            // Each nested create needs its own destroy before the count returns to 0.
            activeComponent.put(id, activeComponent.get(id) + 1);
        } else {
            activeComponent.put(id, 1);
        }
    }

    public void destroy (String componentId, int type) {
        String id = getId(componentId, type);
        if(id == null) {
            Logger.w(TAG, "传入的componentId 为空！");
            return;
        }
        // The entry stays in the map at 0 rather than being removed.
        if(activeComponent.containsKey(id) && activeComponent.get(id) > 0) {
            activeComponent.put(id, activeComponent.get(id) - 1);
        }
        // Runs on every destroy, even while the count is still above zero.
        forceUpdate(componentId, type);
    }

    /**
     * 作用是在退出界面的时候强制更新
     * @param componentId
     * @param type
     */
    public void forceUpdate(String componentId, int type) {
        // Shares mLock with updateWithUnusedComponent, so the two replacements do not interleave.
        synchronized (mLock) {
            if(componentId == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("componentId", componentId);
            map.put("type", type);
            List<LightComponent> memListItem = LightComponentDao.getInstance().query(map);
            // 防止出现灵异事件
            if(memListItem == null || memListItem.size() != 1) {
                return;
            }
            LightComponent oldLightComponent = memListItem.get(0);

            LightComponent newDBLightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, type);


            // Equal createTime values only log. Otherwise the list item is passed first and the
            // DAO result second.
            if(oldLightComponent.getCreateTime() == newDBLightComponent.getCreateTime()) {
                Logger.i(TAG, componentId + ": 无需强制更新!");
                LightAppLog.i(componentId + ": 无需强制更新");
            }
            else {
                Logger.i(TAG, componentId + ": 需要强制更新!");
                LightAppLog.i(componentId + ": 需要强制更新");
                //replace lightComponent in memory
                LightAppFactory.getInstance().getLightComponentList().updateComponent(newDBLightComponent, oldLightComponent);

            }
        }
    }

    /**
     * get key
     * @param componentId
     * @param type
     * @return  key
     */
    public String getId(String componentId, int type) {
        // Null or empty ids give null, which every caller here treats as "no key".
        if(ProtocolUtils.isEmpty(componentId)) {
            return null;
        }
        return String.format(Locale.getDefault(), ID, componentId, type);
    }

    /**
     * 设置检查更新时间间隔
     * @param minutes 分钟
     */
    public void setCheckUpdateTime(int minutes) {
        this.checkUpdateTime = minutes;
    }

    /**
     * Same createTime comparison as forceUpdate, but without mLock and without replacing anything;
     * true means the two differ.
     */
    public boolean shouldUpdateOnTab(String componentId, int type) {
       /**
        * 判断组件在内存里面的created时间和数据库里面的createdTime是否一致
        * 如果一致返回false, 不需要更新
        */
       Map<String, Object> map = new HashMap<>();
       map.put("componentId", componentId);
       map.put("type", type);
       List<LightComponent> memListItem = LightComponentDao.getInstance().query(map);
       // 防止出现灵异事件
       if(memListItem == null || memListItem.size() != 1) {
           return false;
       }
       LightComponent oldLightComponent = memListItem.get(0);
       LightComponent newDBLightComponent = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, type);

        if(oldLightComponent.getCreateTime() == newDBLightComponent.getCreateTime()) {
            Logger.i(TAG, componentId + ": 内存时间和数据库时间一致");
            LightAppLog.i(TAG, componentId + ": 内存时间和数据库时间一致");
            return false;
        } else {
            Logger.i(TAG, componentId + ": 内存时间和数据库时间不一致!!");
            LightAppLog.i(TAG, componentId + ": 内存时间和数据库时间不一致!!");
            return true;
        }
    }

    /**
     * Returns the field itself, so changes made by callers alter the counts.
     */
    public Map<String, Integer> getActiveComponents() {
        return activeComponent;
    }

    /**
     * 用数据库中的数据更新当前未被使用的组件
     * @param result 待更新的组件
     */
    public void updateWithUnusedComponent(List<LightComponent> result) {
        // A null or empty list returns before any log or commit.
        synchronized (mLock) {
            if(result == null || result.size() == 0) {
                return;
            }
            List<LightComponent> memList = new ArrayList<>();
            List<LightComponent> lightItemDBList = new ArrayList<>();

            for (LightComponent lightComponent : result) {
                // Components that are open are skipped here; destroy reconciles them later through
                // forceUpdate.
                if (lightComponent != null && allowUpdate(lightComponent.getComponentId(), lightComponent.getType())) {
                    LightComponentDao lightComponentDao = new LightComponentDao();
                    LightComponent lightDB = lightComponentDao.getItemFromDB(lightComponent.getComponentId(), lightComponent.getType());
                    Logger.i(TAG, "此次更新：lightDB's componentId = " + lightDB.getComponentId());
                    LightAppLog.i("此次更新：lightDB's componentId = " + lightDB.getComponentId());
                    // The two lists grow together, so index i in each refers to the same
                    // component.
                    memList.add(lightComponent);
                    lightItemDBList.add(lightDB);
                }
            }
            // Runs even when no component passed the filter, and the success log and commit follow
            // regardless.
            LightAppFactory.getInstance().getLightComponentList().updateComponents(memList, lightItemDBList);
            LightAppLog.i("更新成功");
            LightAppLog.commit();
        }
    }

}
