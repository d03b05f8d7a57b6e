/*
 * Placeholder ISkinManager that records a skin path, saves it through SkinConfigHolder and tells
 * the registered SkinChangeListeners, but never swaps resources itself. init must run first:
 * changeSkin, notifySkinUpdateWithoutCallback and isDefaultSkin dereference the path or system
 * skin context it sets. The stored path starts as "default_skin_path", and changing to the same
 * path only logs a warning. Observers can be attached and detached, but notifySkinUpdate does not
 * call them.
 */
package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.ISkin;
import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.setting.SkinChangeListener;
import com.nd.android.skin.setting.SkinConfigHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 占位实现，不进行任何改肤操作
 */
@SuppressWarnings("JavadocReference")
class SkinManagerEmpty implements ISkinManager {

    /**
     * Created lazily on the first attach; copy-on-write lets the list be iterated while observers
     * are attached or detached.
     */
    private List<ISkinUpdate> skinObservers;

    private String mSkinPath;
    private SkinContext mSystemSkinContext;
    private Context mContext;

    @Override
    public void addSkinChangeableView(Context context, View view, String attrName, int resEntryId) {
        // The context must resolve to an ISkin; otherwise an IllegalArgumentException is thrown
        // rather than dropping the view.
        ISkin skinActivity = Skin.getSkin(context);
        if (skinActivity == null) {
            throw new IllegalArgumentException("Activity must implement SkinActivityImpl");
        }
        skinActivity.addSkinChangeableView(context, view, attrName, resEntryId);
    }

    @Override
    public void attach(ISkinUpdate observer) {
        if (skinObservers == null) {
            skinObservers = new CopyOnWriteArrayList<>();
        }
        // Duplicate attaches are ignored, so each observer is stored at most once.
        if (!skinObservers.contains(observer)) {
            skinObservers.add(observer);
        }
    }

    @Override
    public void changeSkin(Context context, String path, ILoaderListener listener) {
        if (context == null) {
            return;
        }
        context = context.getApplicationContext();
        // An empty or null path maps to the same value init stores, so asking for the default skin
        // right after init is treated as no change.
        if (TextUtils.isEmpty(path)) {
            path = "default_skin_path";
        }
        // When the path matches, only a warning is logged; the listener gets onSuccess in both
        // branches.
        if (mSkinPath.equals(path)) {
            SkinLogger.w(SkinManager.class, "You need not have changed skin; already is from: " + path);
        } else {
            // Notifies with the application's own resources and package name, since this
            // implementation loads no skin package.
            notifySkinUpdate(path, context.getResources(), context.getPackageName());
        }
        listener.onSuccess();
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int menuId) {
        // Builds, parses and applies in one step, so the returned menu already shows the icons for
        // skinContext.
        SkinMenu skinMenu = new SkinMenu(skinContext);
        skinMenu.parse(context, menu, menuId);
        skinMenu.apply();
        return skinMenu;
    }

    @Override
    public void detach(ISkinUpdate observer) {
        // Detaching before any attach has nothing to remove.
        if (skinObservers == null) {
            return;
        }
        if (skinObservers.contains(observer)) {
            skinObservers.remove(observer);
        }
    }

    @Override
    public String getCustomSkin(Context context) {
        return SkinConfigHolder.INSTANCE.get().getCustomSkinPath(context);
    }

    @Override
    public SkinContext getSystemSkinContext() {
        return mSystemSkinContext;
    }

    @Override
    public void init(Context context, SkinConfig skinConfig) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        // A null context is passed through as null, since the application-context conversion above
        // is skipped.
        mSystemSkinContext = SkinContextFactory.getInstance().createByContext(context);
        SkinConfigHolder.INSTANCE.init(skinConfig);
        // Initial path that changeSkin and notifySkinUpdateWithoutCallback compare against.
        mSkinPath = "default_skin_path";
        mContext = context;
    }

    @Override
    public boolean isDefaultSkin() {
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(mSystemSkinContext.getBaseContext());
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(context);
    }

    @Override
    public void notifySkinUpdate(String skinPackagePath, Resources skinResources, String skinPackage) {
        // The path is saved before listeners run, so a listener reading the saved path already
        // sees the new one.
        saveSkinPath(mContext, skinPackagePath);
        for (SkinChangeListener listener : SkinConfigHolder.INSTANCE.getSkinChangeListeners()) {
            listener.onSkinChanged(skinPackagePath, skinResources, skinPackage);
        }
        if (skinObservers != null) {
            for (ISkinUpdate observer: skinObservers) {
                // 占位实现不通知观察者
            }
        }
    }

    @Override
    public void notifySkinUpdateWithoutCallback(String skinPackagePath, Resources skinResources, String skinPackage) {
        // Updates only the in-memory path; nothing is saved and no listener is told.
        if (mSkinPath.equals(skinPackagePath)) {
            SkinLogger.w(toString(), "You need not have changed skin; already is from: " + skinPackagePath);
        } else {
            mSkinPath = skinPackagePath;
        }
    }

    @Override
    public void saveSkinPath(Context context, String skinPackagePath) {
        // Updates the in-memory path and persists it through the configured SkinConfig.
        mSkinPath = skinPackagePath;
        SkinConfigHolder.INSTANCE.get().saveSkinPath(context, skinPackagePath);
    }
}
