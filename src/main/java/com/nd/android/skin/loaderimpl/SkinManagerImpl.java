/*
 * Holds the app-wide skin state: the last applied skin path, the application context, and a system
 * skin context whose Resources are swapped when a skin loads. init must run first, because it sets
 * the path to the default marker and builds mSystemSkinContext, and changeSkin and both notify
 * methods use both of these. changeSkin hands a new path to SkinChangeTask. notifySkinUpdate saves
 * the path, replaces the system context's Resources, and then calls the SkinChangeListeners held
 * in SkinConfigHolder. Observers are kept in a copy-on-write list through attach and detach.
 */
package com.nd.android.skin.loaderimpl;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.nd.android.skin.ISkin;
import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.listener.ISkinUpdate;
import com.nd.android.skin.loader.ISkinManager;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.SkinMenu;
import com.nd.android.skin.loader.context.ISkinContextForResources;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.setting.SkinChangeListener;
import com.nd.android.skin.setting.SkinConfigHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkinManagerImpl implements ISkinManager {
    /**
     * Stays null until the first attach, so detach and notifySkinUpdate check it for null first.
     */
    private List<ISkinUpdate> skinObservers;
    private Context mContext;
    /*上次设置皮肤的路径*/
    private String mSkinPath;

    /**
     * Created in init with no Resources; notifySkinUpdate and notifySkinUpdateWithoutCallback
     * later swap in the skin's Resources.
     */
    private ISkinContextForResources mSystemSkinContext;

    public SkinManagerImpl() {
    }

    @Override
    public void addSkinChangeableView(Context ctx, View view, String attrName, int resId) {
        ISkin skin = Skin.getSkin(ctx);
        // A context with no skin is rejected with an exception instead of being ignored.
        if (skin == null) {
            throw new IllegalArgumentException("Activity must implement SkinActivityImpl");
        }
        skin.addSkinChangeableView(ctx, view, attrName, resId);
    }

    @Override
    public void attach(ISkinUpdate observer) {
        if (skinObservers == null) {
            skinObservers = new CopyOnWriteArrayList<>();
        }
        // Adding an observer that is already registered does nothing.
        if (!skinObservers.contains(observer)) {
            skinObservers.add(observer);
        }
    }

    @Override
    public void changeSkin(Context ctx, String filePath, ILoaderListener callback) {
        if (ctx == null) {
            return;
        }

        Context app = ctx.getApplicationContext();
        // An empty path becomes the default marker, so it compares equal to the value init stores;
        // init must have run, or mSkinPath is still null.
        filePath = TextUtils.isEmpty(filePath) ? "default_skin_path" : filePath;
        if (mSkinPath.equals(filePath)) {
            SkinLogger.w(SkinManager.class, "You need not have changed skin; already is from: " + filePath);
            // When the path is unchanged, the callback succeeds at once with no loading; the
            // callback must not be null here.
            callback.onSuccess();
            return;
        }

        if (!TextUtils.isEmpty(filePath)) {
            // The application context goes to the task, so no Activity is held by the load.
            new SkinChangeTask(app, callback).execute(filePath);
        } else {
            new SkinChangeTask(app, callback).execute();
        }
    }

    @Override
    public SkinMenu createSkinMenu(Context context, SkinContext skinContext, Menu menu, int resId) {
        SkinMenu skinMenu = new SkinMenu(skinContext);
        skinMenu.parse(context, menu, resId);
        // The menu is always parsed, but skin values are applied only for a non-default skin after
        // a successful init; the INIT and PENDING states only log.
        if (!SkinManager.getInstance().isDefaultSkin(context)) {
            if (Skin.sInitStatus == Skin.InitStatus.SUCCESS) {
                skinMenu.apply();
            } else if (Skin.sInitStatus == Skin.InitStatus.INIT) {
                SkinLogger.e(SkinManagerImpl.class, "没有初始化!!!!!!!!");
            } else if (Skin.sInitStatus == Skin.InitStatus.PENDING) {
                SkinLogger.e(SkinManagerImpl.class, "皮肤资源包还没有加载完成!!!!!!!!");
            }
        }
        return skinMenu;
    }

    @Override
    public void detach(ISkinUpdate observer) {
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
    public void init(Context ctx, SkinConfig config) {
        if (ctx != null) {
            ctx = ctx.getApplicationContext();
        }

        // The system skin context starts with null Resources and a null package name; a null ctx
        // passes through unchanged.
        mSystemSkinContext = SkinContextFactory.getInstance().createByResources(ctx, null, null);

        SkinConfigHolder.INSTANCE.init(config);
        // This is the same marker that SkinContextFactory treats as the default skin.
        this.mSkinPath = "default_skin_path";
        this.mContext = ctx;
    }

    @Override
    public boolean isDefaultSkin() {
        // Default-ness is judged on the base context of the system skin context.
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(mSystemSkinContext.getBaseContext());
    }

    @Override
    public boolean isDefaultSkin(Context context) {
        return SkinConfigHolder.INSTANCE.get().isDefaultSkin(context);
    }

    @Override
    public void notifySkinUpdate(String skinPath, Resources resourceCurrentSkin, String pkgResourceCurrentSkin) {
        // save skin path
        saveSkinPath(mContext, skinPath);

        // change main resources
        mSystemSkinContext.attachResource(resourceCurrentSkin, pkgResourceCurrentSkin);

        // notify skin change listener
        for (SkinChangeListener l : SkinConfigHolder.INSTANCE.getSkinChangeListeners()) {
            l.onSkinChanged(skinPath, resourceCurrentSkin, pkgResourceCurrentSkin);
        }

        if (skinObservers != null) {
            for (ISkinUpdate iSkinUpdate : skinObservers) {
            }
        }
    }

    @Override
    public void notifySkinUpdateWithoutCallback(String skinPath,
                                                Resources resources,
                                                String skinPackageName) {
        // Only skips repeats and swaps Resources; unlike notifySkinUpdate, it neither persists the
        // path through the config nor calls listeners.
        if (this.mSkinPath.equals(skinPath)) {
            SkinLogger.w(this.toString(), "You need not have changed skin; already is from: " + skinPath);
            return;
        }
        this.mSkinPath = skinPath;
        mSystemSkinContext.attachResource(resources, skinPackageName);
    }

    @Override
    public void saveSkinPath(Context ctx, String path) {
        // The in-memory path is updated before it is persisted through the config.
        this.mSkinPath = path;
        SkinConfigHolder.INSTANCE.get().saveSkinPath(ctx, path);
    }
}
