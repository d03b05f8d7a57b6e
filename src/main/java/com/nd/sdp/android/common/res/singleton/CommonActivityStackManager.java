/*
 * Tracks created activities in a stack and whether the app is in the background, by registering
 * itself as ActivityLifecycleCallbacks on the Application in init. Created activities are pushed
 * and destroyed ones removed, while pause and resume flip the background flag. closeAllActivitys
 * finishes every tracked activity except those whose simple class name is UcLoginActivity or
 * LoginUserActivity.
 */
package com.nd.sdp.android.common.res.singleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;

import java.util.Stack;

/**
 * common 模块中的Activity堆栈管理器
 */
public enum CommonActivityStackManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private final Stack<Activity> mActivityStack = new Stack<>();

    /**
     * Starts true, so the app counts as in the background until an activity resumes.
     */
    private boolean mAppSentToBackground = true;

    private static final String sUC_LOGIN_ACTIVITY = "UcLoginActivity";
    private static final String sSTAR_LOGIN_ACTIVITY = "LoginUserActivity";

    public void closeAllActivitys() {
        if (mActivityStack.isEmpty()) {
            return;
        }
        // The loop runs over a copy, so removals from mActivityStack by lifecycle callbacks cannot
        // disturb the iteration.
        Stack<Activity> copyStack = new Stack<>();
        copyStack.addAll(mActivityStack);
        for (Activity activity : copyStack) {
            if (activity != null) {
                String className = activity.getClass().getSimpleName();
                // Only the simple name is compared, so a class with either name in any package is
                // kept open.
                if (sUC_LOGIN_ACTIVITY.equals(className) || sSTAR_LOGIN_ACTIVITY.equals(className)) {
                    continue;
                }
                String message = "close " + className;
                activity.finish();
            }
        }
        copyStack.clear();
    }

    /**
     * 获取Activity影响栈
     * @return Acitivty 影响栈
     */
    @NonNull
    public Stack<Activity> getActivityStack() {
        // Returns the live stack rather than a copy, so changes made by a caller alter the
        // tracking.
        return mActivityStack;
    }

    /**
     * 注册生命周期回调
     * @param context Application Context
     */
    public void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        // If the application context is not an Application, nothing is registered and the stack
        // stays empty.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 是否app已处于后台
     * @return 是否app已处于后台
     */
    public boolean isAppSentToBackground() {
        return mAppSentToBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Stack.remove(Object) drops the first equal entry, wherever it sits in the stack.
        mActivityStack.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When one activity pauses and the next resumes, the flag ends false. It stays true only
        // if no resume follows the last pause.
        mAppSentToBackground = true; // 如果最后activity 是paused状态，说明应用在后台
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mAppSentToBackground = false; // 如果最后activity 是恢复状态，说明应用在前台
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }
}
