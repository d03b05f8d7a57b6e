/*
 * Routes each activity skin callback to a delegate chosen per activity. The delegate is the
 * activity's own wrapper lifecycle when the activity implements ISkinLifeCycleDelegate and returns
 * one; otherwise it is a shared DefaultSkinLifeCycle. Before delegating creation, this class makes
 * sure the resource manager in CommonSkinUtils is a SkinLoaderResource. Theme style is the one
 * hook handled here rather than delegated.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.common_sl.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 基础皮肤的生命周期处理类
 */
public class SkinLifeCycle implements ISkinLifeCycle {

    /**
     * A single default instance is shared by all activities. It holds no per-activity fields.
     */
    private static ISkinLifeCycle sDefaultLifeCycleDelegate = new DefaultSkinLifeCycle();

    @NonNull
    private ISkinLifeCycle getSkinDelegate(Activity activity) {
        // The delegate is looked up again on every callback, so an activity whose
        // getWrapperLifeCycle returns null falls back to the default each time.
        ISkinLifeCycle wrapperLifeCycle = activity instanceof ISkinLifeCycleDelegate
                ? ((ISkinLifeCycleDelegate) activity).getWrapperLifeCycle() : null;
        return wrapperLifeCycle != null
                ? wrapperLifeCycle : sDefaultLifeCycleDelegate;
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        // 初始化
        CommonSkinUtils.IResource manager = CommonSkinUtils.getSkinManager();
        // Only a manager already set to some other class is replaced. When no manager is set it
        // stays null, and an existing SkinLoaderResource is kept, so creating more activities does
        // not rebuild it.
        if (manager != null && manager.getClass() != SkinLoaderResource.class) {
            CommonSkinUtils.setSkinManager(new SkinLoaderResource());
        }
        getSkinDelegate(activity).onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityPaused(activity);
    }

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        getSkinDelegate(activity).onActivityPostCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityResumed(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState) {
        getSkinDelegate(activity).onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityStopped(activity);
    }

    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onApplyTheme(activity);
    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {
        // Applied with force true, so the search view style overrides matching attributes already
        // in the theme, whichever delegate is in use.
        activity.getTheme().applyStyle(R.style.SkinSearchViewStyle, true);
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context base) {
        return getSkinDelegate(activity).onAttachBaseContext(activity, base);
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int currentTheme) {
        getSkinDelegate(activity).onThemeApplyComplete(activity, currentTheme);
    }
}
