/*
 * Base for key-value providers that keeps, per key, a list of observers and calls them when a
 * subclass reports changed values. Registration, notification, removal and onDestroy all
 * synchronize on one private lock. The observer map is created lazily on the first registration.
 * Subclasses implement the reads and the two upDate methods and call notifyChange with only the
 * entries that really changed. notifyChange then calls onChange once per observer for each changed
 * key that has observers.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供KV结构数据的数据源基类
 */
public abstract class KvDataProviderBase implements IKvDataProvider {

    private Object lock = new Object();
    /**
     * Maps each watched key to its observers; it stays null until the first addObserver, so every
     * reader checks for null.
     */
    private HashMap<String, List<IKvDataObserver>> mObserverHashMap = null;

    /**
     * 添加观察者
     * 
     * @param key 要观察的键值 不能为null
     * @param obser 回调函数
     */
    @Override
    public void addObserver(String key, IKvDataObserver obser) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (obser == null) {
            return;
        }

        synchronized (lock) {
            if (this.mObserverHashMap == null) {
                mObserverHashMap = new HashMap<String, List<IKvDataObserver>>();
            }

            List<IKvDataObserver> listObs = mObserverHashMap.get(key);
            if (listObs == null) {
                listObs = new ArrayList<IKvDataObserver>();
                mObserverHashMap.put(key, listObs);
            }

            // An observer is stored at most once per key, so registering it twice still gives one
            // callback per change.
            if (listObs.contains(obser) == false) {
                listObs.add(obser);
            }
        }
    }

    /**
     * 批量添加观察者
     * 
     * @param keys 要观察的键值列表
     * @param obser 回调函数
     */
    @Override
    public void addObserver(List<String> keys, IKvDataObserver obser) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        if (obser == null) {
            return;
        }

        synchronized (lock) {
            if (this.mObserverHashMap == null) {
                mObserverHashMap = new HashMap<String, List<IKvDataObserver>>();
            }

            for (String key : keys) {
                List<IKvDataObserver> listObs = mObserverHashMap.get(key);
                if (listObs == null) {
                    listObs = new ArrayList<IKvDataObserver>();
                    mObserverHashMap.put(key, listObs);
                }

                if (listObs.contains(obser) == false) {
                    listObs.add(obser);
                }
            }
        }
    }

    /**
     * 通知单个的属性有变化
     * 
     * @param key 发生改变的属性键值
     * @param new_value 如果新的键值对不再在源中 则new_value 为null
     */
    protected void notifyChange(String key, String new_value) {
        // Wraps the single change in a one-entry map so both notify paths share the batch logic
        // below.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, new_value);
        notifyChange(map);
    }

    /**
     * 通知源中的属性有变化
     * 
     * @param listChanged 发生变化的值列表
     *            <li>1、当value为null, 表示从原有key-value对中删除 包含本key-value.
     *            <li>2、当key对应的值 与原值相等 则不会存入listChanged中.
     */
    protected void notifyChange(Map<String, String> listChanged) {
        if (listChanged == null || listChanged.isEmpty()) {
            return;
        }
        // Callbacks run while this lock is held, so other threads that register, remove or notify
        // wait until every observer has returned.
        synchronized (lock) {
            if (this.mObserverHashMap == null) {
                return;
            }

            for (String key : listChanged.keySet()) {
                if (mObserverHashMap.containsKey(key) == false) {
                    continue;
                }
                List<IKvDataObserver> listIkvData = mObserverHashMap.get(key);
                if (listIkvData == null) {
                    continue;
                }
                // Iterates a copy because the lock is re-entrant, so an observer that calls
                // addObserver or removeObserver on the same thread during onChange would otherwise
                // modify the list being iterated.
                ArrayList<IKvDataObserver> listCl = new ArrayList<IKvDataObserver>(listIkvData);
                for (IKvDataObserver ll : listCl) {
                    // A failing observer is logged and skipped, so the remaining observers and
                    // keys are still notified.
                    try {
                        ll.onChange(this, key, listChanged.get(key));
                    } catch (Exception e) {
                        Logger.w("KvDataProviderBase", "通知变化出现异常 " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 子类需在不使用此类数据提供器时 执行onDestroy方法以释放资源
     */
    public void onDestroy() {
        // Clears registrations but keeps the map, so observers can be added again after this call.
        synchronized (lock) {
            if (this.mObserverHashMap != null) {
                this.mObserverHashMap.clear();
            }
        }
    }

    @Override
    public void removeObserver(IKvDataObserver obser) {
        if (obser == null) {
            return;
        }

        synchronized (lock) {
            if (this.mObserverHashMap == null) {
                return;
            }

            for (String key : mObserverHashMap.keySet()) {
                List<IKvDataObserver> listObs = mObserverHashMap.get(key);
                if (listObs == null) {
                    continue;
                }
                // Removes the observer from every key; keys left with an empty list stay in the
                // map.
                listObs.remove(obser);
            }
        }
    }

    /**
     * 更新单个的值
     * 
     * @param key 发生改变的属性键值
     * @param new_value 新的数据值
     */
    public abstract void upDate(String key, String new_value);

    /**
     * 更新
     * 
     * @param listChanged 需要更新的属性
     *            <li>1、当value为null, 表示从原有key-value对中删除 包含本key-value.
     *            <li>2、当key对应的值 与原值相等 则不会存入listChanged中.
     */
    public abstract void upDate(Map<String, String> listChanged);
}
