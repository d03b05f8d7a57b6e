/*
 * Implements each of the eleven IActivityLifeCycle callbacks as an empty method. A subclass keeps
 * this do-nothing behaviour for every callback it does not override.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * IActivityLifeCycle whose callbacks do nothing; subclasses override what they need.
 */
public class ActivityLifeCycleAdapter implements IActivityLifeCycle {

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onActivityPaused(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(CommonBaseCompatActivity activity) {
    }

    /**
     * Leaves outState untouched, so nothing extra is saved for the activity to restore.
     */
    @Override
    public void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onActivityStopped(CommonBaseCompatActivity activity) {
    }

    /**
     * Empty, so the page keeps the theme it already has unless a subclass sets one here.
     */
    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {
    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {
    }

    /**
     * Ignores currentTheme; a subclass that reacts to the applied theme reads it here.
     */
    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int currentTheme) {
    }
}
