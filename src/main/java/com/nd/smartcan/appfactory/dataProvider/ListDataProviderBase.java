/*
 * Base for list providers that keeps one list of observers and, when notifyChange runs, calls each
 * one's onChange with this provider, leaving observers to fetch fresh data themselves. Adding,
 * removing and notifying synchronize on a private lock, and the list is created on the first
 * addObserver.
 */
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表类数据源基类
 */
public abstract class ListDataProviderBase implements IListDataProvider {
    private Object lock = new Object();
    private List<IListDataObserver> mObserverList = null;

    /**
     * 添加一项观察列表数据变化的对象
     * 
     * @param listObs 回调函数 不能为null
     */
    @Override
    public void addObserver(IListDataObserver listObs) {
        if (listObs == null) {
            return;
        }
        synchronized (lock) {
            if (this.mObserverList == null) {
                mObserverList = new ArrayList<IListDataObserver>();
            }

            // There is no duplicate check, so an observer added twice is called twice; each
            // removeObserver call takes out one occurrence.
            this.mObserverList.add(listObs);
        }
    }

    /**
     * 通知List有改动，谁调用谁获取最新数据
     */
    public void notifyChange() {
        synchronized (lock) {
            if (this.mObserverList == null) {
                return;
            }
            for (IListDataObserver obj : this.mObserverList) {
                // An exception from one observer is logged, and the loop moves on to the next
                // observer.
                try {
                    obj.onChange(this);
                } catch (Exception e) {
                    Logger.w("ListDataProviderBase", "通知变化出现异常 " + e.getMessage());
                }
            }
        }
    }

    /**
     * 子类需在不使用此类数据提供器时 执行onDestroy方法以释放资源
     */
    public void onDestroy() {
        if (this.mObserverList != null) {
            this.mObserverList.clear();
        }
    }

    @Override
    public void removeObserver(IListDataObserver listObs) {
        if (listObs == null) {
            return;
        }

        synchronized (lock) {
            if (this.mObserverList == null) {
                return;
            }
            this.mObserverList.remove(listObs);
        }
    }
}
