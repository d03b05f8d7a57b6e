/*
 * Process-wide notifications by name. Observers are kept in a concurrent map of copy-on-write
 * lists. postNotification calls every observer registered under the name synchronously on the
 * posting thread, passing the name and the info map; names without observers are ignored.
 */
package com.nd.smartcan.datalayer.tools;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据层内的通知：按名字登记观察者，postNotification 把信息交给该名字的每个观察者。
 */
public final class NotificationCenter {
    private static final NotificationCenter INSTANCE = new NotificationCenter();

    /** 收到通知。 */
    public interface Observer {
        void onNotification(String name, Map<String, Object> info);
    }

    private final Map<String, List<Observer>> mObservers = new ConcurrentHashMap<String, List<Observer>>();

    private NotificationCenter() {
    }

    public static NotificationCenter instance() {
        return INSTANCE;
    }

    public void addObserver(String name, Observer observer) {
        List<Observer> list = mObservers.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<Observer>();
            mObservers.put(name, list);
        }
        // Adding the same observer twice makes it receive each post twice; removeObserver removes
        // one occurrence per call.
        list.add(observer);
    }

    public void removeObserver(String name, Observer observer) {
        List<Observer> list = mObservers.get(name);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotification(String name, Map<String, Object> info) {
        List<Observer> list = mObservers.get(name);
        if (list != null) {
            // Iterates a snapshot of the list, so an observer may remove itself or add others
            // during delivery; those changes take effect from the next post.
            for (Observer observer : list) {
                observer.onNotification(name, info);
            }
        }
    }
}
