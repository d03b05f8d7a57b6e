/*
 * Operations of an image loader: init with a configuration and ask isInited, load into an
 * ImageView or to a listener, load synchronously to a target size, and find or remove an image's
 * disk-cache file or its memory-cache entry by URL.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载器：显示到 ImageView、异步或同步加载、磁盘缓存文件、清除缓存。
 */
public interface ICsImageLoader {
    void displayImage(String url, ImageView pImageView, CsDisplayImageOptions csDisplayImgOptions, CsImageLoadingListener listener);

    File getDiscCacheFile(String pUrl, CsDisplayImageOptions pCsImgOptions);

    void init(CsImageLoaderConfiguration configuration);

    boolean isInited();

    void loadImage(String uri, CsImageLoadingListener pImageLoadingListener);

    /**
     * Unlike the loadImage overloads, this gives the bitmap as its return value rather than
     * through a listener.
     */
    Bitmap loadImageSync(String uri, CsTargetImageSize csTargetImgSize, CsDisplayImageOptions options);

    boolean removeFromDiscCache(String pUrl, CsDisplayImageOptions pCsImgOptions);

    boolean removeFromMemCache(String pUrl);

    void loadImage(String url, CsDisplayImageOptions options, CsImageLoadingListener listener);
}
