/*
 * Lazily created singleton facade that forwards every ISkinManager call to an implementation
 * chosen in init. Until init runs, void calls do nothing, lookups return null and both
 * isDefaultSkin variants return true. Each forwarding method reads mBase once into a local, so a
 * concurrent init cannot change the target mid-call. The locale accessors go straight to
 * SkinConfigHolder and work whether or not init has run.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.Nullable;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.setting.SkinConfigHolder;
import com.nd.android.skin.util.ReflectionUtils;

import java.util.Locale;

public class SkinManager implements ISkinManager {

    private static final String SKIN_MANAGER_IMPL_CLASS_NAME = "com.nd.android.skin.loaderimpl.SkinManagerImpl";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SkinManager instance;

    private ISkinManager mBase;

    private SkinManager() {
    }

    /**
     * The second null check inside the lock stops two threads racing past the first check from
     * each creating an instance.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void addSkinChangeableView(Context context, View view, String attrName, int resEntryId) {
        // Copied into a local so the null check and the call see the same implementation.
        ISkinManager base = mBase;
        if (base != null) {
            base.addSkinChangeableView(context, view, attrName, resEntryId);
        }
    }

    @Override
    public void attach(ISkinUpdate observer) {
        ISkinManager base = mBase;
        if (base != null) {
            base.attach(observer);
        }
    }

    @Override
    public void changeSkin(Context context, String skinPkgPath, ILoaderListener callback) {
        ISkinManager base = mBase;
        if (base != null) {
            base.changeSkin(context, skinPkgPath, callback);
        }
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int menuId) {
        ISkinManager base = mBase;
        // Returns null when uninitialized, so callers must handle a missing menu.
        return base != null ? base.createSkinMenu(context, skinContext, menu, menuId) : null;
    }

    @Override
    public void detach(ISkinUpdate observer) {
        ISkinManager base = mBase;
        if (base != null) {
            base.detach(observer);
        }
    }

    /**
     * 默认下载方法
     *
     * @return 是否下载了
     */
    public boolean downloadSkin() {
        // This base version never downloads anything and always reports false.
        return false;
    }

    /**
     * Get current app locale
     * @return Locale instance. May be null.
     */
    @Nullable
    public final Locale getAppLocale() {
        return SkinConfigHolder.INSTANCE.getLocale();
    }

    @Override
    public String getCustomSkin(Context context) {
        ISkinManager base = mBase;
        return base != null ? base.getCustomSkin(context) : null;
    }

    @Override
    public SkinContext getSystemSkinContext() {
        ISkinManager base = mBase;
        return base != null ? base.getSystemSkinContext() : null;
    }

    @Override
    public void init(Context context, SkinConfig skinConfig) {
        // The implementation is chosen by class name through ReflectionUtils, with
        // SkinManagerEmpty.class passed alongside it.
        ISkinManager manager = (ISkinManager) ReflectionUtils.create(SKIN_MANAGER_IMPL_CLASS_NAME, SkinManagerEmpty.class);
        manager.init(context, skinConfig);

        // Assigned only after the implementation's own init completes, so isInitialized and the
        // forwarding methods never see a half-initialized target; calling init again replaces it.
        mBase = manager;
    }

    @Override
    public boolean isDefaultSkin() {
        ISkinManager base = mBase;
        // With no implementation yet, the default skin is assumed.
        return base == null || base.isDefaultSkin();
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        ISkinManager base = mBase;
        return base == null || base.isDefaultSkin(context);
    }

    public final boolean isInitialized() {
        return mBase != null;
    }

    @Override
    public void notifySkinUpdate(String skinPackagePath, Resources skinResources, String skinPackage) {
        ISkinManager base = mBase;
        if (base != null) {
            base.notifySkinUpdate(skinPackagePath, skinResources, skinPackage);
        }
    }

    @Override
    public void notifySkinUpdateWithoutCallback(String skinPackagePath, Resources skinResources, String skinPackage) {
        ISkinManager base = mBase;
        if (base != null) {
            base.notifySkinUpdateWithoutCallback(skinPackagePath, skinResources, skinPackage);
        }
    }

    @Override
    public void saveSkinPath(Context context, String skinPackagePath) {
        ISkinManager base = mBase;
        if (base != null) {
            base.saveSkinPath(context, skinPackagePath);
        }
    }

    /**
     * Set application locale.
     *
     * @param locale the locale to set
     */
    public final void setAppLocale(Locale locale) {
        SkinConfigHolder.INSTANCE.setLocale(locale);
    }
}
