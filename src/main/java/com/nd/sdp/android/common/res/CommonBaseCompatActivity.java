/*
 * Base activity that relays each lifecycle step to callbacks fetched from
 * CommonActivityLifeCycleMananger and lets those callbacks wrap the base context and take part in
 * theming. It also offers a key-value parameter map and a replaceable menu inflater. The callback
 * set is fetched fresh for every event rather than cached. During onCreate the theme hooks run
 * before onActivityCreated and before super.onCreate, while teardown and later events notify
 * callbacks after the matching super call. Back handling is split between onBackPressed and
 * onKeyUp through the isReplaceDefault flag.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuInflater;

import com.nd.sdp.android.common.res.injector.IMenuInjector;
import com.nd.sdp.android.common.res.lifecycle.IActivityLifeCycle;
import com.nd.sdp.android.common.res.lifecycle.IAttachBaseContextLifeCycle;
import com.nd.sdp.android.common.res.manager.CommonActivityLifeCycleMananger;
import com.nd.sdp.android.common.res.param.IParamActivity;

import java.util.ArrayList;

/**
 * Activity基类
 */
@SuppressWarnings("JavaDoc")
public abstract class CommonBaseCompatActivity extends AppCompatActivity implements IParamActivity {

    /**
     * Parameters set through putParams and read through getParam. They are held only in memory for
     * this instance.
     */
    private ArrayMap<String, Object> mActivityParams;

    // menu 注入器 to replace getMenuInflater
    private IMenuInjector mMenuInjector;

    public CommonBaseCompatActivity() {
        mActivityParams = new ArrayMap<>();
    }

    /**
     * Last resource id passed to setTheme, or 0 if setTheme has not been called. It is reported to
     * onThemeApplyComplete during onCreate.
     */
    private int mThemeId;

    /**
     * Set by onBackPressed when the activity has a parent, then read and cleared by the next
     * back-key onKeyUp.
     */
    private boolean isReplaceDefault;

    /**
     * Asks the manager for the callbacks on every call, so the set can differ between lifecycle
     * events. Yields an empty array when none are registered.
     */
    private static IActivityLifeCycle[] collectActivityLifecycleCallbacks(Context context) {
        ArrayList activityLifecycleCallbacks = CommonActivityLifeCycleMananger.INSTANCE.getActivityLifecycleCallbacks(context);
        return activityLifecycleCallbacks.size() > 0
                ? (IActivityLifeCycle[]) activityLifecycleCallbacks.toArray(new IActivityLifeCycle[activityLifecycleCallbacks.size()])
                : new IActivityLifeCycle[0];
    }

    private IActivityLifeCycle[] collectActivityLifecycleCallbacks() {
        return collectActivityLifecycleCallbacks(this);
    }

    /**
     * 1、调用Activity 的onThemeApplyComplete周期
     */
    private void afterApplyTheme(int themeId) {
        //合并主题后的回调
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            activityLifecycleCallback.onThemeApplyComplete(this, themeId);
        }
    }

    private void applyThemeInCommon() {
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            activityLifecycleCallback.onApplyTheme(this);
        }

        // The subclass hook runs after every callback's onApplyTheme.
        initTheme();
    }

    private void onApplyThemeStyle() {
        //合并主题后的回调
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            activityLifecycleCallback.onApplyThemeStyle(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = newBase;
        // Looks up callbacks with newBase because this activity's own base context is only set by
        // super.attachBaseContext below.
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks(newBase);
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            if (activityLifecycleCallback instanceof IAttachBaseContextLifeCycle) {
                // Each wrapping callback receives the context returned by the previous one. With
                // callbacks A then B, the activity ends up with B's wrap of A's wrap of newBase.
                // Other callback types are skipped.
                context = ((IAttachBaseContextLifeCycle) activityLifecycleCallback).onAttachBaseContext(this, context);
            }
        }
        super.attachBaseContext(context);
    }

    @NonNull
    @Override
    public MenuInflater getMenuInflater() {
        // The injector's inflater wins. The default is used when no injector is set or when the
        // injector returns null.
        if (mMenuInjector != null) {
            MenuInflater menuInflater = mMenuInjector.getMenuInflater(this);
            if (menuInflater != null) {
                return menuInflater;
            }
        }
        return super.getMenuInflater();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getParam(String paramKey, T defaultValue) {
        // Checks the key rather than the value, so a key stored with null yields null, not
        // defaultValue. The cast is unchecked: asking for the wrong type fails with
        // ClassCastException where the caller uses the result.
        if (!mActivityParams.containsKey(paramKey)) {
            return defaultValue;
        }
        return (T) mActivityParams.get(paramKey);
    }

    /**
     * 分发按键事件
     */
    public boolean ndDispatchKeyEvent(KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Inside a parent activity the default back action is skipped and only the flag is raised.
        if (null != this.getParent()) { //如果有父容器，代表是activity的容器
            isReplaceDefault = true;
        } else {
            isReplaceDefault = false;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 先应用主题
        applyThemeInCommon();
        // 主题应用完成后的回调
        afterApplyTheme(mThemeId);

        // 应用自定义的主题
        onApplyThemeStyle();

        // Runs before super.onCreate, so callbacks see the activity before its own creation logic.
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            activityLifecycleCallback.onActivityCreated(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            activityLifecycleCallback.onActivityDestroyed(this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // super.onKeyUp may route the back key to onBackPressed, so the flag is read only
            // after this call.
            boolean bl = super.onKeyUp(keyCode, event);
            // When the embedded case set the flag, the event is reported as unhandled (false) and
            // the flag is reset for the next press.
            if (isReplaceDefault) {
                isReplaceDefault = false;
                return false;
            } else {
                isReplaceDefault = false;
                return bl;
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            activityLifecycleCallback.onActivityPaused(this);
        }
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {
            activityLifecycleCallback.onActivityPostCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {  //ACTIVITY_STATE_Start
            activityLifecycleCallback.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        IActivityLifeCycle[] array = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle activityLifecycleCallback : array) {//ACTIVITY_STATE_Stop
            activityLifecycleCallback.onActivityStopped(this);
        }
    }

    public void putParams(String paramKey, Object value) {
        mActivityParams.put(paramKey, value);
    }

    /**
     * 替换menu注入器
     *
     * @param menuInjector MenuInjector
     */
    public void replaceMenuInjector(IMenuInjector menuInjector) {
        mMenuInjector = menuInjector;
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        // Stored so onCreate can pass the id to onThemeApplyComplete.
        mThemeId = resid;

        applyThemeStyle(); //应用主题
    }

    /**
     * 应用主题 -- 子类需要处理个性化的主题的时候，覆写该方法。
     */
    protected void applyThemeStyle() {

    }

    /**
     * 初始化主题 -- 子类需要处理个性化的主题的时候，覆写该方法。
     */
    protected void initTheme(){

    }


}
