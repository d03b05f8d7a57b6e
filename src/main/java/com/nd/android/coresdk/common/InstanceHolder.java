/*
 * Caches one lazily created instance per class, built by InstanceFactory. get does a lock-free map
 * lookup and, on a miss, locks on the Class object to create the instance once. clear can run
 * while creations are in flight. A set of per-thread markers lets get notice that a clear happened
 * and drop ClearAbandonable instances instead of caching them.
 */
package com.nd.android.coresdk.common;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.singleInstanceInterface.ClearAbandonable;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

@Keep
class InstanceHolder {
    static final String TAG = "InstanceHolder";
    final Map<Class<? extends SingleInstantiatable>, Object> mInstanceMap = new ConcurrentHashMap<Class<? extends SingleInstantiatable>, Object>();
    /**
     * Holds "SimpleName,thread" markers for creations in progress. clear empties it to signal
     * those creations.
     */
    private final ConcurrentSkipListSet<String> mSynchronizedClasses = new ConcurrentSkipListSet();
    /**
     * While true, newly created instances are returned but not cached.
     */
    private volatile boolean mIsClear = false;

    InstanceHolder() {
    }

    void clear() {
        this.mIsClear = true;
        this.mSynchronizedClasses.clear();
        // Clearing works on a copy, so startClear can iterate while other threads keep using the
        // live map. The base startClear leaves the cached entries in place.
        Map<Class<? extends SingleInstantiatable>, Object> tempInstanceMap = new ConcurrentHashMap(this.mInstanceMap);
        this.startClear(tempInstanceMap);
        this.mIsClear = false;
    }

    <T extends SingleInstantiatable> T get(@NonNull Class<T> clazz) {
        SingleInstantiatable instance = (SingleInstantiatable) this.mInstanceMap.get(clazz);
        if(instance != null) {
            return (T) instance;
        }
        String threadName = clazz.getSimpleName() + ',' + Thread.currentThread();
        this.mSynchronizedClasses.add(threadName);
        // Locking on the Class object serialises creation per class only. The recheck inside picks
        // up an instance that another thread stored while this one waited.
        synchronized(clazz) {
            instance = (SingleInstantiatable) this.mInstanceMap.get(clazz);
            if(null != instance) {
                this.mSynchronizedClasses.remove(threadName);
                return (T) instance;
            }

            String msg = "get: create a new instance for:" + clazz.getSimpleName();
            instance = InstanceFactory.newInstance(clazz);
            if(instance != null && !this.mIsClear) {
                // A missing marker means clear ran during creation. A ClearAbandonable instance is
                // then returned to this caller but not cached, while other types are still cached.
                if(this.mSynchronizedClasses.contains(threadName) || !(instance instanceof ClearAbandonable)) {
                    this.mInstanceMap.put(clazz, instance);
                } else {
                    System.out.println("abandon on clear:" + threadName);
                }
            }

            this.mSynchronizedClasses.remove(threadName);
            return (T) instance;
        }
    }

    <T extends SingleInstantiatable> void remove(Class<T> clazz) {
        this.mInstanceMap.remove(clazz);
    }

    protected void startClear(Map<Class<? extends SingleInstantiatable>, Object> tempInstanceMap) {
        Iterator<Map.Entry<Class<? extends SingleInstantiatable>, Object>> iterator = tempInstanceMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<Class<? extends SingleInstantiatable>, Object> entry = (Map.Entry)iterator.next();
            Object next = entry.getValue();
            if(next instanceof Clearable) {
                String msg = "clear: " + next;
                ((Clearable)next).clear();
            }
        }

    }
}
