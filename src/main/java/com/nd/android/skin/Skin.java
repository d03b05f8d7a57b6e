/*
 * Static entry point of the skin module, plus a base class whose instances bind one Context to a
 * SkinContext. init sets a shared status to PENDING. If the default skin is configured, load marks
 * SUCCESS at once; otherwise it starts a skin change, and its InnerLoaderListener sets SUCCESS or
 * FAILURE and notifies the listeners queued by addInitListener. Instances come from
 * ReflectionUtils.create with the SkinImpl class name and SkinEmpty.class. They are found again
 * through ContextUtils.getBaseByType, trying SkinWrapper and then SkinActivityImpl. create expects
 * init to have succeeded first, but if it has not, it only logs an error.
 */
package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.appcompat.app.AppCompatDelegate;

import com.nd.android.skin.base.SkinActivityImpl;
import com.nd.android.skin.listener.IInitListener;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.ISkinResources;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.util.ContextUtils;
import com.nd.android.skin.util.LanguageUtils;
import com.nd.android.skin.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class Skin implements ISkin, ISkinUpdate {

    /**
     * Instantiated by name in both create and wrap.
     */
    private static final String SKIN_IMPL_CLASS_NAME = "com.nd.android.skin.SkinImpl";
    /**
     * Set true by the first init call; nothing in this class resets it.
     */
    protected static boolean sIsInited = false;

    /**
     * Moves from INIT to PENDING when init starts, then to SUCCESS or FAILURE. It is public and
     * can be changed from outside.
     */
    public static InitStatus sInitStatus = InitStatus.INIT;
    /**
     * Holds only listeners added while PENDING. InnerLoaderListener notifies and clears it on the
     * first result. There is no synchronization.
     */
    private static List<IInitListener> sInitListeners = new ArrayList<>();

    /**
     * 用于处理皮居切换 加载皮肤包完成后会执行addInitListener添加的Listener
     *
     * @param l 初始化监听器
     */
    public static void addInitListener(IInitListener l) {
        // Every state except PENDING answers at once. A listener added in INIT gets a fail message
        // and is not queued, so it never hears of a later success.
        if (sInitStatus == InitStatus.SUCCESS) {
            l.success();
        } else if (sInitStatus == InitStatus.FAILURE) {
            l.fail("load apk failure!");
        } else if (sInitStatus == InitStatus.INIT) {
            l.fail("Should invoke Skin.init() before");
        } else {
            sInitListeners.add(l);
        }
    }

    /**
     * 切换皮肤设置控制
     *
     * @param context Application context
     * @param path    皮肤包地址
     * @param l       切换皮肤listener
     */
    public static void changeSkin(Context context, final String path, final ILoaderListener l) {
        SkinLogger.i("skin", "changeSkin  " + path);
        // Every skin change goes through this wrapper, so a change started while PENDING also
        // settles the shared status; l may be null.
        InnerLoaderListener innerLoaderListener = new InnerLoaderListener(l);
        SkinManager.getInstance().changeSkin(context, path, innerLoaderListener);
    }

    /**
     * 构造Skin.
     *
     * @param baseContext 通常为Activity或者 Application， 父 Context
     * @return Skin
     * @deprecated {@link #wrap(Context)}
     */
    @Deprecated
    public static Skin create(Context baseContext) {
        // The deprecated overloads chain down with theme 0, then no delegate, then a null work
        // context and a null inflater factory.
        return create(baseContext, 0);
    }

    /**
     * 构造Skin.
     *
     * @param baseContext 通常为Activity或者 Application， 父 Context
     * @param theme       work side theme
     * @return Skin
     * @deprecated {@link #wrap(Context)}
     */
    @Deprecated
    public static Skin create(Context baseContext, int theme) {
        return create(baseContext, null, theme);
    }

    /**
     * 构造Skin.
     *
     * @param baseContext 通常为Activity或者 Application， 父 Context
     * @param appDelegate AppcompatDelegate，用于获取新创建的view并添加皮肤换肤。
     * @param theme       work side theme
     * @return Skin
     * @deprecated {@link #wrap(Context)}
     */
    @Deprecated
    public static Skin create(Context baseContext, AppCompatDelegate appDelegate, int theme) {
        return create(baseContext, null, appDelegate, theme, null);
    }

    /**
     * 构造Skin.
     *
     * @param baseContext     通常为Activity或者 Application， 父 Context
     * @param workContext     工作 Context， 规定当前的Context为皮肤包的Context，与baseContext二选一
     * @param appDelegate     AppcompatDelegate，用于获取新创建的view并添加皮肤换肤。
     * @param theme           work side theme
     * @param skinInflatoFact 之前已经安装的 LayoutInflaterFactory2
     * @return Skin
     * @deprecated {@link #wrap(Context)}
     */
    @Deprecated
    public static Skin create(Context baseContext, SkinContext workContext, AppCompatDelegate
            appDelegate, int theme, AbstractSkinInflaterFactory skinInflatoFact) {
        // This only logs; a Skin is still created whatever the status is.
        if (sInitStatus != InitStatus.SUCCESS) {
            String name = sInitStatus.name();
            String s = "Skin must init before used! initial state:" + name;
            SkinLogger.e(Skin.class, s);
        }
        Skin skin = ReflectionUtils.create(SKIN_IMPL_CLASS_NAME, SkinEmpty.class);
        // Uses the AppCompatDelegate overload, which forwards directly to initReally.
        skin.init(baseContext, workContext, appDelegate, theme);
        return skin;
    }

    /**
     * get old Skin API, this should only use for support old transparent skin change listener and update listener.
     *
     * @param context activity context
     * @return the found skin, or an empty skin if none is found
     */
    public static Skin getSkin(Context context) {
        // SkinWrapper is checked before SkinActivityImpl.
        SkinWrapper skinWrapper = ContextUtils.getBaseByType(context, SkinWrapper.class);
        if (skinWrapper != null) {
            return skinWrapper.getSkin();
        }
        SkinActivityImpl skinActivityImpl = ContextUtils.getBaseByType(context, SkinActivityImpl.class);
        if (skinActivityImpl != null) {
            return skinActivityImpl.getSkin();
        }
        String s = "no skin found in context:" + context;
        // A new, uncached SkinEmpty is built on each miss, initialized with no work context, no
        // delegate and theme 0, so this method does not return null on that path.
        SkinEmpty skin = new SkinEmpty();
        skin.initReally(context, null, null, 0);
        return skin;
    }

    /**
     * 获得SkinContext
     *
     * @param context 需要获取SkinContext的 Context, 通常为Activity，或者Activity的 base Context。
     * @return ISkinResources 皮肤包的 Resources以及对应的 ClassLoader。
     */
    public static ISkinResources getSkinResources(Context context) {
        Skin skin = getSkin(context);
        // The system-skin fallback below is used only if getSkin returned null.
        if (skin != null) {
            return skin.getSkinResources();
        }
        String s = "no skin found in context:" + context;
        return SkinContextFactory.getInstance().createBySystemSkin(context);
    }

    public static SkinContext getSystemSkinContext() {
        return SkinManager.getInstance().getSystemSkinContext();
    }

    /**
     * 初始化皮肤模块。
     *
     * @param baseContext Context
     * @param config      皮肤配置
     */
    public static void init(Context baseContext, SkinConfig config) {
        init(baseContext, config, null);
    }

    /**
     * 初始化皮肤模块并加载已保存的皮肤包。
     *
     * @param baseContext Context
     * @param config      皮肤配置
     * @param l           加载皮肤listener
     */
    public static void init(Context baseContext, SkinConfig config, ILoaderListener l) {
        // The application context replaces the caller's context before it reaches SkinManager and
        // load; a null context passes through unchanged.
        if (baseContext != null) {
            baseContext = baseContext.getApplicationContext();
        }
        // The check comes before the status changes, so a null config leaves sInitStatus as it
        // was.
        if (config == null) {
            throw new IllegalArgumentException("SkinConfig should not be null");
        }
        // PENDING must be set before load, so that InnerLoaderListener callbacks and concurrent
        // addInitListener calls see the load as in progress.
        sInitStatus = InitStatus.PENDING;
        SkinManager.getInstance().init(baseContext, config);
        load(baseContext, l);
        if (!sIsInited) {
            sIsInited = true;
        }
    }

    public static boolean isDefault() {
        return SkinManager.getInstance().isDefaultSkin();
    }

    private static void load(Context baseContext, ILoaderListener l) {
        // Default skin: status becomes SUCCESS and l.onSuccess is called directly, without
        // onStart. Otherwise the saved custom path is loaded through changeSkin, and the status is
        // settled by InnerLoaderListener.
        boolean defaultSkin = SkinManager.getInstance().isDefaultSkin(baseContext);
        if (!defaultSkin) {
            String customSkin = SkinManager.getInstance().getCustomSkin(baseContext);
            changeSkin(baseContext, customSkin, l);
        } else {
            // This branch does not go through InnerLoaderListener, so nothing in sInitListeners is
            // called here.
            sInitStatus = InitStatus.SUCCESS;
            if (l != null) {
                l.onSuccess();
            }
        }
    }

    /**
     * restore default configuration.
     *
     * @param appCtx Application context
     * @param l      切换皮肤listener
     */
    public static void restore(Context appCtx, final ILoaderListener l) {
        // Restoring is just a skin change to the DEFAULT_SKIN_PATH constant, with the same
        // listener wrapping and status handling.
        changeSkin(appCtx, SkinConfig.DEFAULT_SKIN_PATH, l);
    }

    /**
     * 获取外观 Context
     *
     * @return 包装了皮肤的 Context
     */
    public static Context wrap(Context baseContext) {
        // The context is first passed through LanguageUtils. The new Skin is not initialized here;
        // it is only carried by the wrapper so that getSkin can find it.
        baseContext = LanguageUtils.getContextSinceAPI24(baseContext);
        Skin skin = ReflectionUtils.create(SKIN_IMPL_CLASS_NAME, SkinEmpty.class);
        return new SkinWrapper(baseContext, skin);
    }

    public final void destory() {
        // A final alias that forwards to destroy.
        destroy();
    }

    @Override
    public final ISkinResources getSkinResources() {
        // The SkinContext from getSkinContext is returned as the ISkinResources.
        return getSkinContext();
    }

    @Override
    public final void init(Context baseContext, SkinContext workContext, Activity act, int theme) {
        // appDelegate stays null if the reflective call fails, and initReally receives it as an
        // untyped Object.
        Object appDelegate = null;
        try {
            // getMethod also finds inherited public methods, so subclasses of an Activity that
            // declares getDelegate resolve it.
            Method getDelegate = act.getClass().getMethod("getDelegate");
            appDelegate = getDelegate.invoke(act);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            String s = act + " is not AppCompatActivity";
        }
        initReally(baseContext, workContext, appDelegate, theme);
    }

    @Override
    public final void init(Context baseContext, SkinContext workContext, AppCompatDelegate
            appDelegate, int theme) {
        initReally(baseContext, workContext, appDelegate, theme);
    }

    protected abstract void initReally(Context baseContext, SkinContext workContext, Object
            appDelegate, int theme);

    /**
     * Order of use: INIT before init, PENDING while the saved skin loads, then SUCCESS or FAILURE.
     */
    public static enum InitStatus {
        INIT, PENDING, SUCCESS, FAILURE
    }

    /**
     * A ContextWrapper that only carries a Skin, so getSkin can recover it from a wrapped context.
     */
    private static class SkinWrapper extends ContextWrapper {

        private final Skin skin;

        public SkinWrapper(Context base, Skin skin) {
            super(base);
            this.skin = skin;
        }

        public Skin getSkin() {
            return skin;
        }
    }

    /**
     * Wraps the caller's listener. Only while PENDING does it settle the shared status and drain
     * the queued init listeners; in any other state it just forwards.
     */
    public static class InnerLoaderListener implements ILoaderListener {
        ILoaderListener l;

        public InnerLoaderListener(ILoaderListener l) {
            this.l = l;
        }

        @Override
        public void onFailed() {
            // The status and queue are updated before the caller's callback, so l.onFailed already
            // sees FAILURE.
            if (sInitStatus == InitStatus.PENDING) {
                for (IInitListener listener : sInitListeners) {
                    listener.fail("load apk failure!");
                }
                sInitListeners.clear();
                sInitStatus = InitStatus.FAILURE;
            }

            if (l != null) {
                SkinLogger.i("skin", "InnerLoaderListener  onFailed()");
                l.onFailed();
            }
        }

        @Override
        public void onStart() {
            if (l != null) {
                SkinLogger.i("skin", "InnerLoaderListener  onStart()");
                l.onStart();
            }
        }

        @Override
        public void onSuccess() {
            // Example: init with a custom path sets PENDING, the change succeeds, queued listeners
            // get success(), the status becomes SUCCESS, and then l.onSuccess runs. A later
            // changeSkin only forwards.
            if (sInitStatus == InitStatus.PENDING) {
                for (IInitListener listener : sInitListeners) {
                    listener.success();
                }
                sInitListeners.clear();
                sInitStatus = InitStatus.SUCCESS;
            }
            if (l != null) {
                SkinLogger.i("skin", "InnerLoaderListener  onSuccess()");
                l.onSuccess();
            }
        }

    }
}
