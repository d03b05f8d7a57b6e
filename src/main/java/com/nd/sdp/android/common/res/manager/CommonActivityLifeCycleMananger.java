/*
 * Keeps one process-wide list of activity lifecycle handlers. The first call to
 * getActivityLifecycleCallbacks loads the preset handlers through PropertyLoader, using group
 * "commonLifeCycle" and key "activityLifeCycle", and appends them to that list. Handlers added by
 * registerLifeCycle or removed by unregisterLifeCycycle change the same list. If init runs first,
 * loading uses the stored Application instead of the caller's context.
 */
package com.nd.sdp.android.common.res.manager;

import android.app.Application;
import android.content.Context;
import androidx.annotation.UiThread;

import com.nd.sdp.android.common.lazyloader.assets.property.PropertyLoader;
import com.nd.sdp.android.common.res.lifecycle.IActivityLifeCycle;

import java.util.ArrayList;
import java.util.Set;

/**
 * 统一管理Activity的生命周期
 * <p>
 * 首次获取时会加载预设的 ActivityLifecycle，并与通过 registerLifeCycle 注册的一起返回。
 * </p>
 */
public enum CommonActivityLifeCycleMananger {
    INSTANCE;

    private Application mApplication;
    /** 所有的 ActivityLifecycle，包含预设的与注册的 */
    private ArrayList<IActivityLifeCycle> mActivityLifecycleCallbacks = new ArrayList<>();
    /** 预设的 ActivityLifecycle */
    private ArrayList<IActivityLifeCycle> mPresetActivityLifeCycle;

    /**
     * 获取ActivityLifecycleCallbacks
     * 包含预设的
     */
    @UiThread
    public ArrayList<IActivityLifeCycle> getActivityLifecycleCallbacks(Context context) {
        // Once init has stored an Application, it replaces whatever context the caller passed for
        // loading.
        if (mApplication != null) {
            context = mApplication;
        }
        // Presets load only once. Later calls return the same list object, so callers also see
        // handlers registered afterwards.
        if (mPresetActivityLifeCycle == null) {
            // UI线程，原则上不存在竞态条件。
            Set<IActivityLifeCycle> activityLifeCycleSet = PropertyLoader.load(
                    context, "commonLifeCycle", "activityLifeCycle", IActivityLifeCycle.class).getAll();
            mPresetActivityLifeCycle = new ArrayList<>(activityLifeCycleSet);
            // Presets are appended after any handlers registered before the first call, so those
            // registered handlers come first.
            mActivityLifecycleCallbacks.addAll(mPresetActivityLifeCycle);
        }
        return mActivityLifecycleCallbacks;
    }

    /**
     * 设置ApplicationContext
     * @param context Application Context
     */
    public void init(Application context) {
        mApplication = context;
    }

    /**
     * 注册生命周期代理类
     * @param callback 代理类
     */
    public void registerLifeCycle(IActivityLifeCycle callback) {
        mActivityLifecycleCallbacks.add(callback);
    }

    /**
     * 解注册生命周期代理类
     * @param callback 代理类
     */
    public void unregisterLifeCycycle(IActivityLifeCycle callback) {
        mActivityLifecycleCallbacks.remove(callback);
    }
}
