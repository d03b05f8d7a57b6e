package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Callbacks of every CommonBaseCompatActivity, registered with CommonActivityLifeCycleMananger.
 */
public interface IActivityLifeCycle {

    void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState);

    void onActivityDestroyed(CommonBaseCompatActivity activity);

    void onActivityPaused(CommonBaseCompatActivity activity);

    void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState);

    void onActivityResumed(CommonBaseCompatActivity activity);

    void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState);

    void onActivityStarted(CommonBaseCompatActivity activity);

    void onActivityStopped(CommonBaseCompatActivity activity);

    /**
     * Before onCreate: the place to set the page's theme.
     */
    void onApplyTheme(CommonBaseCompatActivity activity);

    /**
     * After the theme is set: styles laid over it.
     */
    void onApplyThemeStyle(CommonBaseCompatActivity activity);

    void onThemeApplyComplete(CommonBaseCompatActivity activity, int currentTheme);
}
