/*
 * Adapts the Cs image API onto the universal image loader's ImageLoader singleton. Options are
 * converted through DisplayImageOptionsImp and listeners are wrapped in ImageLoadingListenerImp on
 * each call. init translates a CsImageLoaderConfiguration into the library configuration. The
 * class keeps no state of its own, so every call reads or changes the library singleton. That
 * singleton has to be initialised through init before its caches are used, which
 * removeFromMemCache relies on when it catches IllegalStateException.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.smartcan.selfimageloader.core.adaptation.DisplayImageOptionsImp;
import com.nd.smartcan.selfimageloader.core.adaptation.ImageLoadingListenerImp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

public class ICsImageLoaderImp implements ICsImageLoader {
    /**
     * 初始化
     */
    public ICsImageLoaderImp() {
        // Only creates the library singleton; no configuration is applied until init is called.
        ImageLoader.getInstance();
    }

    @Override
    public void displayImage(String url, ImageView pImageView, CsDisplayImageOptions csDisplayImgOptions, CsImageLoadingListener listener) {
        // A listener is wrapped only when one is given; null is passed straight to the library.
        if (listener != null) {
            ImageLoadingListenerImp listenerImp = new ImageLoadingListenerImp(listener);
            ImageLoader.getInstance().displayImage(url, pImageView, new DisplayImageOptionsImp(csDisplayImgOptions).getDisplayImageOptions(), listenerImp);
        } else {
            ImageLoader.getInstance().displayImage(url, pImageView, new DisplayImageOptionsImp(csDisplayImgOptions).getDisplayImageOptions(), null);
        }
    }

    @Override
    public File getDiscCacheFile(String pUrl, CsDisplayImageOptions pCsImgOptions) {
        if (TextUtils.isEmpty(pUrl)) {
            return null;
        }
        // A disk cache set in the options takes precedence over the global one; an empty url
        // returns null before any cache is touched.
        return (pCsImgOptions != null && pCsImgOptions.getDiskCache() != null ? pCsImgOptions.getDiskCache() : ImageLoader.getInstance().getDiskCache()).get(pUrl);
    }

    @Override
    public void init(CsImageLoaderConfiguration configuration) {
        // A null configuration is rejected at once rather than starting the library with defaults.
        if (configuration == null) {
            throw new IllegalArgumentException("ICsImageLoaderImp ImageLoader configuration can not be initialized with null");
        } else {
            ImageLoaderConfiguration.Builder builder = (new ImageLoaderConfiguration.Builder(configuration.context))
                    .threadPriority(configuration.threadPriority)
                    .threadPoolSize(configuration.threadPoolSize)
                    .tasksProcessingOrder(configuration.tasksProcessingType == CsQueueProcessingType.FIFO ? QueueProcessingType.FIFO : QueueProcessingType.LIFO)
                    .diskCacheFileNameGenerator(configuration.diskCacheFileNameGenerator)
                    .diskCache(configuration.diskCache)
                    .memoryCache(configuration.memoryCache);
            // The file count is applied only when positive, so 0 or a negative count leaves the
            // library default in place.
            if (configuration.diskCacheFileCount > 0) {
                builder.diskCacheFileCount(configuration.diskCacheFileCount);
            }
            if (configuration.denyCacheImageMultipleSizesInMemory) {
                builder.denyCacheImageMultipleSizesInMemory();
            }
            // The default Cs options are converted once here and become the library default for
            // calls that pass no options.
            if (configuration.defaultCsDisplayImageOptions != null) {
                DisplayImageOptions options = new DisplayImageOptionsImp(configuration.defaultCsDisplayImageOptions).getDisplayImageOptions();
                builder.defaultDisplayImageOptions(options);
            }
            ImageLoaderConfiguration loaderConfiguration = builder.build();
            ImageLoader.getInstance().init(loaderConfiguration);
        }
    }

    @Override
    public boolean isInited() {
        return ImageLoader.getInstance().isInited();
    }

    @Override
    public void loadImage(String uri, CsImageLoadingListener pImageLoadingListener) {
        if (pImageLoadingListener != null) {
            ImageLoadingListenerImp listenerImp = new ImageLoadingListenerImp(pImageLoadingListener);
            ImageLoader.getInstance().loadImage(uri, listenerImp);
        } else {
            ImageLoader.getInstance().loadImage(uri, null);
        }
    }

    @Override
    public Bitmap loadImageSync(String uri, CsTargetImageSize csTargetImgSize, CsDisplayImageOptions options) {
        // The target size must be non-null, since its ImageSize is read directly.
        return ImageLoader.getInstance().loadImageSync(uri, csTargetImgSize.getImageSize(), new DisplayImageOptionsImp(options).getDisplayImageOptions());
    }

    @Override
    public boolean removeFromDiscCache(String pUrl, CsDisplayImageOptions pCsImgOptions) {
        // Chooses the disk cache by the same rule as getDiscCacheFile, but has no empty-url check
        // before calling remove.
        boolean rst = (pCsImgOptions != null && pCsImgOptions.getDiskCache() != null ? pCsImgOptions.getDiskCache() : ImageLoader.getInstance().getDiskCache()).remove(pUrl);
        return rst;
    }

    @Override
    public boolean removeFromMemCache(String pUrl) {
        boolean rst = true;
        try {
            // getMemoryCache throws IllegalStateException when the library has not been
            // initialised, which becomes false; otherwise the result is true whether or not
            // anything was cached for the url.
            MemoryCacheUtils.removeFromCache(pUrl, ImageLoader.getInstance().getMemoryCache());
        } catch (IllegalStateException e) {
            rst = false;
        }
        return rst;
    }

    @Override
    public void loadImage(String url, CsDisplayImageOptions options, CsImageLoadingListener listener) {
        if (listener != null) {
            ImageLoadingListenerImp listenerImp = new ImageLoadingListenerImp(listener);
            ImageLoader.getInstance().loadImage(url, new DisplayImageOptionsImp(options).getDisplayImageOptions(), listenerImp);
        } else {
            ImageLoader.getInstance().loadImage(url, new DisplayImageOptionsImp(options).getDisplayImageOptions(), null);
        }
    }
}
