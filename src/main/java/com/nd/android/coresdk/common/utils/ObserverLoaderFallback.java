/*
 * Collects the providers of an interface that java.util.ServiceLoader finds on that interface's
 * class loader, instantiating them as it iterates. loadAll, loadServices and loadObservers return
 * exactly what load returns.
 */
package com.nd.android.coresdk.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Loads the providers of an interface registered with @Service (java.util.ServiceLoader).
 */
public final class ObserverLoaderFallback {
    private ObserverLoaderFallback() {
    }

    public static <T> List<T> load(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (T service : ServiceLoader.load(clazz, clazz.getClassLoader())) {
            list.add(service);
        }
        return list;
    }

    public static <T> List<T> loadAll(Class<T> clazz) {
        return load(clazz);
    }

    public static <T> List<T> loadServices(Class<T> clazz) {
        return load(clazz);
    }

    public static <T> List<T> loadObservers(Class<T> clazz) {
        return load(clazz);
    }
}
