/*
 * Holds the settings the image loader reads: thread pool size and priority, task order, disk and
 * memory caches, the disk cache file-name generator and the default display options. They are
 * collected by the nested Builder and frozen into final fields by build(). Caches left unset stay
 * null here.
 */
package com.nd.smartcan.selfimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

/**
 * 图片加载器的配置：线程数与优先级、任务顺序、磁盘与内存缓存、默认显示选项。未设置的缓存由加载器取默认值。
 */
public final class CsImageLoaderConfiguration {
    /**
     * The fields are package-private and final, so only code in this package reads them, and they
     * cannot change after build().
     */
    final Context context;
    final int threadPriority;
    final int threadPoolSize;
    final CsQueueProcessingType tasksProcessingType;
    final FileNameGenerator diskCacheFileNameGenerator;
    final DiskCache diskCache;
    final MemoryCache memoryCache;
    final int diskCacheFileCount;
    final boolean denyCacheImageMultipleSizesInMemory;
    final CsDisplayImageOptions defaultCsDisplayImageOptions;

    /**
     * Copies every Builder value, so later Builder calls do not affect a configuration already
     * built.
     */
    private CsImageLoaderConfiguration(Builder builder) {
        context = builder.context;
        threadPriority = builder.threadPriority;
        threadPoolSize = builder.threadPoolSize;
        tasksProcessingType = builder.tasksProcessingType;
        diskCacheFileNameGenerator = builder.diskCacheFileNameGenerator;
        diskCache = builder.diskCache;
        memoryCache = builder.memoryCache;
        diskCacheFileCount = builder.diskCacheFileCount;
        denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
        defaultCsDisplayImageOptions = builder.defaultCsDisplayImageOptions;
    }

    /**
     * A fluent builder where each setter returns the same Builder for chaining; values not set
     * keep the defaults below.
     */
    public static class Builder {
        private final Context context;
        /**
         * Defaults to Thread.NORM_PRIORITY - 2, which is 3, so loading threads run below normal
         * priority.
         */
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        /**
         * Defaults to three loading threads.
         */
        private int threadPoolSize = 3;
        /**
         * Defaults to first-in, first-out task order.
         */
        private CsQueueProcessingType tasksProcessingType = CsQueueProcessingType.FIFO;
        private FileNameGenerator diskCacheFileNameGenerator;
        private DiskCache diskCache;
        private MemoryCache memoryCache;
        /**
         * Stays 0 unless diskCacheFileCount is called.
         */
        private int diskCacheFileCount;
        /**
         * Stays false until denyCacheImageMultipleSizesInMemory() is called.
         */
        private boolean denyCacheImageMultipleSizesInMemory;
        private CsDisplayImageOptions defaultCsDisplayImageOptions;

        public Builder(Context context) {
            // Keeps the application context, not the caller's, so the configuration does not hold
            // on to an Activity.
            this.context = context.getApplicationContext();
        }

        /**
         * Sets the priority of the loading threads; the value is not checked here.
         */
        public Builder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        /**
         * Sets how many loading threads are used; the value is not checked here.
         */
        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder tasksProcessingOrder(CsQueueProcessingType tasksProcessingType) {
            this.tasksProcessingType = tasksProcessingType;
            return this;
        }

        public Builder diskCacheFileNameGenerator(FileNameGenerator generator) {
            this.diskCacheFileNameGenerator = generator;
            return this;
        }

        public Builder diskCache(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public Builder memoryCache(MemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder diskCacheFileCount(int diskCacheFileCount) {
            this.diskCacheFileCount = diskCacheFileCount;
            return this;
        }

        /**
         * Takes no argument and only sets the flag, so once set it cannot be cleared on the same
         * Builder.
         */
        public Builder denyCacheImageMultipleSizesInMemory() {
            this.denyCacheImageMultipleSizesInMemory = true;
            return this;
        }

        /**
         * Sets the display options used when a request brings none of its own; it stays null if
         * never called.
         */
        public Builder defaultDisplayImageOptions(CsDisplayImageOptions options) {
            this.defaultCsDisplayImageOptions = options;
            return this;
        }

        /**
         * Builds without checking the values, so any setting left null reaches the loader as null.
         */
        public CsImageLoaderConfiguration build() {
            return new CsImageLoaderConfiguration(this);
        }
    }
}
