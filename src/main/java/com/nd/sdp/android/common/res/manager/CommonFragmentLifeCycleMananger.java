/*
 * Works like the activity manager but holds fragment lifecycle handlers, loaded once under key
 * "fragmentLifeCycle". There is no init here, so loading always uses the context the caller
 * passes.
 */
package com.nd.sdp.android.common.res.manager;

import android.content.Context;
import androidx.annotation.UiThread;

import com.nd.sdp.android.common.lazyloader.assets.property.PropertyLoader;
import com.nd.sdp.android.common.res.lifecycle.IFragmentLifeCycle;

import java.util.ArrayList;
import java.util.Set;

/**
 * 统一管理Fragment的生命周期
 *
 */
public enum CommonFragmentLifeCycleMananger {
    INSTANCE;

    /** 所有的 FragmentLifecycleCallbacks，包含预设的与注册的 */
    private ArrayList<IFragmentLifeCycle> mFragmentLifeCycles = new ArrayList<>();
    private ArrayList<IFragmentLifeCycle> mPresetFragmentyLifeCycle;

    /**
     *获取FragmentLifecycleCallbacks
     */
    @UiThread
    public ArrayList<IFragmentLifeCycle> getFragmentLifecycleCallbacks(Context context) {
        // Loading happens on the first call only. Every later call returns the same list,
        // including handlers registered since then.
        if (mPresetFragmentyLifeCycle == null) {
            Set<IFragmentLifeCycle> fragmentLifeCycleSet = PropertyLoader.load(
                    context, "commonLifeCycle", "fragmentLifeCycle", IFragmentLifeCycle.class).getAll();
            mPresetFragmentyLifeCycle = new ArrayList<>(fragmentLifeCycleSet);
            mFragmentLifeCycles.addAll(mPresetFragmentyLifeCycle);
        }
        return mFragmentLifeCycles;
    }
    public void registerLifeCycle(IFragmentLifeCycle callback) {
        mFragmentLifeCycles.add(callback);
    }

    /**
     * 解注册生命周期代理类
     * @param callback 代理类
     */
    public void unregisterLifeCycycle(IFragmentLifeCycle callback) {
        // ArrayList.remove drops only the first equal entry, so a handler registered twice stays
        // in the list once.
        mFragmentLifeCycles.remove(callback);
    }
}
