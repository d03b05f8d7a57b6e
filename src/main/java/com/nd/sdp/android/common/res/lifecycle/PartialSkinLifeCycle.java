/*
 * Applies a skin loaded from a separate resource file to chosen activities, while other activities
 * keep the system skin. The subclass supplies the file path. When the theme is applied,
 * loadSkinContextAsync builds Resources from that file on an IO thread, waits briefly, and turns
 * any cached result into a SkinContext that is passed to Skin.init. Loaded Resources sit in a
 * static cache keyed by path and shared by all instances. A component callback, registered once on
 * the application context, empties that cache whenever memory is trimmed.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import androidx.collection.ArrayMap;
import androidx.appcompat.app.AppCompatDelegate;

import com.nd.android.skin.ISkin;
import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.ResourcesWrapper;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.util.PackageUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 局部换肤生命周期方法
 */
public abstract class PartialSkinLifeCycle extends SkinLifeCycleAdapter implements ISkinLifeCycle {

    /**
     * Maps a skin file path to the Resources built from it. It is filled from the IO thread, read
     * on the calling thread and cleared on memory trim.
     */
    private static ArrayMap<String, Resources> sResourcesCache = new ArrayMap<>();
    /**
     * Held statically so that the trim callback is registered with the application only once, by
     * the first activity that attaches.
     */
    private static ComponentCallbacks2 sComponentCallbacks2;

    private static ResourcesWrapper loadResourceSyncAndCache(Context context, String resourcePath) throws
                                                                                                    IllegalAccessException,
                                                                                                    InstantiationException,
                                                                                                    NoSuchMethodException,
                                                                                                    InvocationTargetException {
        // Creates an empty AssetManager and adds the skin file to it through reflection. It is
        // then paired with the app's display metrics and configuration, so dimensions resolve as
        // they do for the app.
        AssetManager assets = AssetManager.class.newInstance();
        assets.getClass().getMethod("addAssetPath", String.class).invoke(assets, resourcePath);

        Resources appResources = context.getResources();
        Resources resources = new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration());
        final String packageName = PackageUtils.getPackageName(context, resourcePath);
        ResourcesWrapper resourcesWrapper = new ResourcesWrapper(resources, packageName);
        // The wrapper is cached before it is returned. This is how the background load hands its
        // result to the waiting caller.
        sResourcesCache.put(resourcePath, resourcesWrapper);
        return resourcesWrapper;
    }

    private static SkinContext loadSkinContextAsync(final Context context, final String path) {
        // A load starts only on a cache miss for a non-null path whose file exists. A null or
        // missing path falls straight through with null resources and yields a null SkinContext.
        Resources resources = sResourcesCache.get(path);
        // 缓存中没有时，开始加载
        if (resources == null && path != null && (new File(path).exists())) {
            final CountDownLatch latch = new CountDownLatch(1);
            Observable.create(new Observable.OnSubscribe<Resources>() {
                @Override
                public void call(Subscriber<? super Resources> subscriber) {
                    try {
                        // The file is checked again on the IO thread. If it is missing, the error
                        // reaches onError as a FileNotFoundException, which also releases the
                        // latch.
                        if (!new File(path).exists()) {
                            throw new FileNotFoundException(path);
                        }

                        // 异步加载到 resourcesWrapper 且缓存结果
                        ResourcesWrapper resourcesWrapper = loadResourceSyncAndCache(context, path);
                        subscriber.onNext(resourcesWrapper);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Resources>() {
                        @Override
                        public void onCompleted() {
                            latch.countDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            latch.countDown();
                            e.printStackTrace();
                        }

                        // The emitted value is ignored. The caller reads the result back from
                        // sResourcesCache after the latch.
                        @Override
                        public void onNext(Resources s) {
                        }
                    });
            // Waits at most 30 ms. If loading takes longer, this call sees a cache miss and falls
            // back to the system skin. The load keeps running and fills the cache for a later
            // activity with the same path.
            try {
                // 等待直到加载完毕或者超时
                latch.await(30, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            resources = sResourcesCache.get(path);
        }


        SkinContext skinContext = null;
        if (resources != null) {
            final String packageName = PackageUtils.getPackageName(context, path);
            // Both freshly loaded and cached Resources go through here. The package name is looked
            // up from the file path on each call.
            skinContext = SkinContextFactory.getInstance().createByResources(context, resources, packageName);
        }
        return skinContext;
    }

    /**
     * 获取当前Activity对应的Skin资源路径
     *
     * @return 返回皮肤文件路径
     */
    protected abstract String getActivitySkinPath();

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        ISkin skin = Skin.getSkin(activity);
        if (skin != null) {
            skin.destroy();
        }
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context newBase) {
        if (sComponentCallbacks2 == null) {
            sComponentCallbacks2 = new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                    // Any trim level drops all cached skin Resources, so the next activity with a
                    // given path loads its file again.
                    sResourcesCache.clear();
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onLowMemory() {

                }
            };

            newBase.getApplicationContext().registerComponentCallbacks(sComponentCallbacks2);
        }
        return Skin.wrap(newBase);
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int currentTheme) {
        // 局部换肤资源加载
        SkinContext skinContext = loadSkinContextAsync(activity, getActivitySkinPath());
        if (skinContext == null) {
            // 如果没有换肤资源，设置为系统默认的结构
            skinContext = SkinManager.getInstance().getSystemSkinContext();
        }
        AppCompatDelegate compatDelegate = activity.getDelegate();
        Skin skin = Skin.getSkin(activity);
        if (skin != null) {
            // DefaultSkinLifeCycle passes null here. This class instead passes Skin.init either
            // the file's skin context or the system one.
            skin.init(activity, skinContext, compatDelegate, currentTheme);
            activity.replaceMenuInjector(new SkinMenuInjector(skin));
        }
    }
}
