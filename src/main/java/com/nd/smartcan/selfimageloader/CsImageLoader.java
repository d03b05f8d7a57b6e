/*
 * Lazily created singleton facade that forwards every image call to the ICsImageLoaderImp built in
 * its constructor. Each method checks that delegate first; when it is missing, void calls do
 * nothing, lookups return null, and boolean calls return false. init is synchronized on the
 * instance, so concurrent initialisation requests reach the delegate one at a time. It also stores
 * an ICsManager that callers set and read, and the facade itself never uses it.
 */
package com.nd.smartcan.selfimageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.selfimageloader.core.CsImageLoadingListener;
import com.nd.smartcan.selfimageloader.core.CsTargetImageSize;
import com.nd.smartcan.selfimageloader.core.ICsImageLoader;
import com.nd.smartcan.selfimageloader.core.ICsImageLoaderImp;
import com.nd.smartcan.selfimageloader.core.ICsManager;

import java.io.File;

/**
 * 图片加载器（单例模式）
 */
public final class CsImageLoader {
    public static final String TAG = CsImageLoader.class.getSimpleName();
    /**
     * 静态单例
     */
    private static volatile CsImageLoader instance;

    private ICsImageLoader mICsImageLoader = null;
    private ICsManager ICsManager = null;

    /**
     * Creating the delegate also creates the image library's own singleton, so the first
     * getInstance call sets both up.
     */
    protected CsImageLoader() {
        mICsImageLoader = new ICsImageLoaderImp();
    }

    /**
     * 获得单例对象
     */
    public static CsImageLoader getInstance() {
        // The first check skips the lock once the instance exists; the second check, made under
        // the class lock, stops two racing threads from each building a loader.
        if (instance == null) {
            synchronized (CsImageLoader.class) {
                if (instance == null) {
                    instance = new CsImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 显示图片
     *
     * @param uri                 图片地址
     */
    public void displayImage(String uri, ImageView imageView, CsDisplayImageOptions csDisplayImageOptions, CsImageLoadingListener listener) {
        if (mICsImageLoader != null) {
            mICsImageLoader.displayImage(uri, imageView, csDisplayImageOptions, listener);
        }
    }

    /**
     * 获得磁盘缓存文件
     *
     * @return 磁盘缓存文件
     */
    public File getDiscCacheFile(String uri, CsDisplayImageOptions options) {
        if (mICsImageLoader != null) {
            // The delegate returns null for an empty uri before it touches any cache.
            return mICsImageLoader.getDiscCacheFile(uri, options);
        }
        return null;
    }

    public ICsManager getICsManager() {
        return ICsManager;
    }

    /**
     * 初始化
     */
    public synchronized void init(CsImageLoaderConfiguration configuration) {
        if (mICsImageLoader != null) {
            mICsImageLoader.init(configuration);
        }
    }

    /**
     * 是否已初始化
     */
    public boolean isInited() {
        if (mICsImageLoader != null) {
            return mICsImageLoader.isInited();
        }

        return false;
    }

    /**
     * 加载数据
     */
    public void loadImage(String uri, CsImageLoadingListener listener) {
        if (mICsImageLoader != null) {
            mICsImageLoader.loadImage(uri, listener);
        }
    }

    /**
     * 加载数据(同步)
     */
    public Bitmap loadImageSync(String uri, CsTargetImageSize targetImageSize, CsDisplayImageOptions options) {
        if (mICsImageLoader != null) {
            // Blocks the calling thread until the bitmap is ready, and the delegate dereferences
            // targetImageSize, so a null size fails instead of meaning "any size".
            return mICsImageLoader.loadImageSync(uri, targetImageSize, options);
        }

        return null;
    }

    /**
     * 删除指定参数图片磁盘缓存
     *
     * @return 是否删除成功
     */
    public boolean removeFromDiscCache(String uri, CsDisplayImageOptions options) {
        if (mICsImageLoader != null) {
            return mICsImageLoader.removeFromDiscCache(uri, options);
        }
        return false;
    }

    /**
     * 删除指定地址图片内存缓存
     *
     * @return 是否删除成功
     */
    public boolean removeFromMemCache(String uri) {
        if (mICsImageLoader != null) {
            // False only when the delegate caught an IllegalStateException; true even if nothing
            // was cached for the uri.
            return mICsImageLoader.removeFromMemCache(uri);
        }
        return false;
    }

    public void setICsManager(ICsManager ICsManager) {
        this.ICsManager = ICsManager;
    }

    /**
     * 加载数据
     */
    public void loadImage(String uri, CsDisplayImageOptions options, CsImageLoadingListener listener) {
        if (mICsImageLoader != null) {
            mICsImageLoader.loadImage(uri, options, listener);
        }
    }
}
