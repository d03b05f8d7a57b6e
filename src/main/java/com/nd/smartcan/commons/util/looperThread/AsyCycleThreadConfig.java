/*
 * Holds the settings of a buffered background writer and fills them through a Builder whose
 * setters write straight into one config object. build() checks that the context, both buffers and
 * the saver are set, then hands back that same object, so setter calls made after build() still
 * change the returned config. Fields are package-private and can be read directly from within this
 * package. Numbers and names that are never set keep the defaults from AsyCycleConstant.
 */
package com.nd.smartcan.commons.util.looperThread;

import android.content.Context;

import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

/**
 * Settings of a buffered background writer: its buffers, how many items make a write, the saver
 * and where it writes.
 */
public class AsyCycleThreadConfig {
    Context mContext;
    IBuffer mPendingPost;
    IBuffer mPendingPostBuff;
    int mCacheSize = AsyCycleConstant.DEFAULT_CACHE_SIZE;
    IDataSave mDataSave;
    int mSingleStorageNumber = AsyCycleConstant.DEFAULT_STORAGE_NUMBER;
    /**
     * Default is 100 * 1024 = 102400.
     */
    int mSingleStorageSize = AsyCycleConstant.DEFAULT_STORAGE_SIZE;
    /**
     * Has no default and build() does not check it, so it stays null unless storagePath() is
     * called.
     */
    String mStorageDir;
    String mStorageName = AsyCycleConstant.NAME_DEFAULT_LOG_FILE;
    String mThreadName = AsyCycleConstant.NAME_LOG_PRINT_THREAD;

    private AsyCycleThreadConfig() {
    }

    /**
     * T ties pendingPost and pendingPostBuff to one IBuffer type.
     */
    public static class Builder<T extends IBuffer> {
        /**
         * One instance per Builder; every setter mutates it, and build() returns it rather than a
         * copy.
         */
        private final AsyCycleThreadConfig mConfig = new AsyCycleThreadConfig();

        public Builder(Context context) {
            mConfig.mContext = context;
        }

        public Builder<T> cacheSize(int cacheSize) {
            mConfig.mCacheSize = cacheSize;
            return this;
        }

        public Builder<T> storagePath(String dir) {
            mConfig.mStorageDir = dir;
            return this;
        }

        public Builder<T> singleStorageNumber(int number) {
            mConfig.mSingleStorageNumber = number;
            return this;
        }

        public Builder<T> singleStorageSize(int size) {
            mConfig.mSingleStorageSize = size;
            return this;
        }

        public Builder<T> pendingPost(T buffer) {
            mConfig.mPendingPost = buffer;
            return this;
        }

        public Builder<T> pendingPostBuff(T buffer) {
            mConfig.mPendingPostBuff = buffer;
            return this;
        }

        public Builder<T> dataSave(IDataSave dataSave) {
            mConfig.mDataSave = dataSave;
            return this;
        }

        public Builder<T> storageName(String name) {
            mConfig.mStorageName = name;
            return this;
        }

        public Builder<T> threadName(String name) {
            mConfig.mThreadName = name;
            return this;
        }

        /**
         * @throws IllegalArgumentException when the context, a buffer or the saver is missing
         */
        public AsyCycleThreadConfig build() throws IllegalArgumentException {
            // Only these four are required; numbers are not range-checked, so a zero or negative
            // cache size passes.
            if (mConfig.mContext == null || mConfig.mPendingPost == null || mConfig.mPendingPostBuff == null
                    || mConfig.mDataSave == null) {
                throw new IllegalArgumentException("context, buffers and data save are required");
            }
            return mConfig;
        }
    }
}
