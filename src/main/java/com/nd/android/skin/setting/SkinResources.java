/*
 * A process-wide cache of loaded skin Resources, keyed by skin file path.
 */
package com.nd.android.skin.setting;

import android.content.res.Resources;

import java.util.WeakHashMap;

public enum SkinResources {
    INSTANCE;

    // 本地资源对象
    private WeakHashMap<String, Resources> mResourceCache = new WeakHashMap<>();

    public Resources get(String basePath) {
        return mResourceCache.get(basePath);
    }

    public void put(String basePath, Resources resources) {
        // The first Resources stored for a path wins, and later puts for it are ignored; weak keys
        // let entries disappear.
        if (mResourceCache.containsKey(basePath)) {
            return;
        }
        mResourceCache.put(basePath, resources);
    }
}
