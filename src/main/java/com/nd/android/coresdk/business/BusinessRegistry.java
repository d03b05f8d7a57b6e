package com.nd.android.coresdk.business;

import com.nd.android.coresdk.common.singleInstanceInterface.AccountSingleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's businesses, by interface: each is made on first use from its implementation,
 * named as the interface with "Impl" (MultiLogin -> MultiLoginImpl).
 */
public class BusinessRegistry implements AccountSingleton {
    private final Map<Class<?>, Business> mBusinesses = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends Business> T getBusiness(Class<T> type) {
        Business business = mBusinesses.get(type);
        if (business == null) {
            try {
                business = (Business) Class.forName(type.getName() + "Impl").newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no implementation of " + type.getName(), e);
            }
            mBusinesses.put(type, business);
        }
        return (T) business;
    }
}
