/*
 * Gets one call for each activity lifecycle stage, each with a Context, and names itself through
 * getName.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * Activity 生命周期的观察者。
 */
public interface IActivityLifeCycle {
    void onCreated(Context context);

    void onStarted(Context context);

    void onResumed(Context context);

    void onPaused(Context context);

    void onStopped(Context context);

    void onDestroyed(Context context);

    String getName();
}
