/*
 * Holds picker options as a Serializable object so it can travel in an Intent extra. It is filled
 * only through the nested Builder, which writes fields of one instance and hands that same
 * instance out from build. Getters substitute defaults: an empty list for a null path list, the
 * default done string for resource 0, and 9 for a max count of 0. build derives the total max
 * count from the picture and video limits when both are set.
 */
package com.nd.android.sdp.common.photopicker;

import androidx.annotation.StringRes;

import com.nd.android.sdp.common.photopicker.binder.ExtItemBinder;
import com.nd.android.sdp.common.photopicker.utils.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;

public class PickerConfig implements Serializable {

    /**
     * 0 means unset; getDoneTextRes replaces it on first read.
     */
    private int mDoneTextRes;
    private Class<? extends ExtItemBinder> mExtItemBinder;
    /**
     * Video and the camera button are on unless turned off through the Builder.
     */
    private boolean isVideo = true;
    private boolean mNeedOriginal;
    private ArrayList<String> selectImages;
    private boolean isSelectImagesOriginal;
    public static final int DEFAULT_MAX_VIDEO_SECOND = 600;//默认最大视频长度（s）
    /**
     * -1 means no separate limit; build sums the two only when neither is -1.
     */
    private int mVideoMaxCount = -1;
    private int mPictureMaxCount = -1;
    /**
     * 0 means unset, and getMaxCount then reports 9.
     */
    private int mMaxCount;
    private boolean isShowCamera = true;
    private ArrayList<String> cannotSelectImages;
    private boolean isOnlyVideo;
    /**
     * In seconds, 600 by default; the Builder only accepts positive values.
     */
    private int mMaxVideoSecond = DEFAULT_MAX_VIDEO_SECOND;

    /**
     * @return 不可选的图片的 path
     */
    public ArrayList<String> getCannotSelectImages() {
        // A null field yields a fresh empty list each call, so adding to it changes nothing
        // stored; a set field is returned as the stored list itself.
        return cannotSelectImages == null ? new ArrayList<String>() : cannotSelectImages;
    }

    /**
     * @return PhotoPickerActivity 完成按钮 {@link android.widget.Button} 的文字
     */
    public int getDoneTextRes() {
        // Writes the default back into the field, so later calls return it directly.
        if (mDoneTextRes == 0) {
            mDoneTextRes = R.string.picker_done;
        }
        return mDoneTextRes;
    }

    public Class<? extends ExtItemBinder> getExtItemBinder() {
        return mExtItemBinder;
    }

    /**
     * @return 最大可选取的图片数量
     */
    public int getMaxCount() {
        // 9 here equals the activity's DEFAULT_MAX_COUNT; negative values pass through unchanged.
        return mMaxCount == 0 ? 9 : mMaxCount;
    }

    /**
     * @return 最长可选取视频时长 (单位：秒)
     */
    public int getMaxVideoSecond() {
        return mMaxVideoSecond;
    }

    /**
     * @return 最多可选取图片数量
     */
    public int getPictureMaxCount() {
        return mPictureMaxCount;
    }

    /**
     * @return 默认选中的图片的路径
     */
    public ArrayList<String> getSelectImages() {
        // Same null handling as getCannotSelectImages: a new empty list when unset, otherwise the
        // stored list.
        return selectImages == null ? new ArrayList<String>() : selectImages;
    }

    /**
     * @return 最多可选取视频个数
     */
    public int getVideoMaxCount() {
        return mVideoMaxCount;
    }

    /**
     * @return 图片是否为原图
     */
    public boolean isNeedOriginal() {
        return mNeedOriginal;
    }

    /**
     * @return 是否只选取视频
     */
    public boolean isOnlyVideo() {
        return isOnlyVideo;
    }

    /**
     * @return 默认选中的图片是否为原图
     */
    public boolean isSelectImagesOriginal() {
        return isSelectImagesOriginal;
    }

    /**
     * @return 是否显示拍照按钮
     */
    public boolean isShowCamera() {
        return isShowCamera;
    }

    /**
     * @return 是否可以选取视频
     */
    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Each setter mutates one shared config object, and build returns that same instance, so
     * setter calls after build still change an already returned config.
     */
    public static class Builder {

        private PickerConfig config = new PickerConfig();

        public Builder cannotSelectImages(ArrayList<String> cannotSelectImagesParm) {
            // The list is kept by reference, not copied.
            config.cannotSelectImages = cannotSelectImagesParm;
            return this;
        }

        /**
         * @param needOriginalParm 图片是否为原图
         * @return
         */
        public Builder needOriginal(boolean needOriginalParm) {
            this.config.mNeedOriginal = needOriginalParm;
            return this;
        }

        /**
         * @param onlyVideoParm 是否只选取视频
         * @return
         */
        public Builder onlyVideo(boolean onlyVideoParm) {
            this.config.isOnlyVideo = onlyVideoParm;
            return this;
        }


        /**
         * @param selectImagesOriginalParm 默认选中的图片是否为原图
         * @return
         */
        public Builder selectImagesOriginal(boolean selectImagesOriginalParm) {
            this.config.isSelectImagesOriginal = selectImagesOriginalParm;
            return this;
        }

        /**
         * @param pictureMaxCount 最多可选取图片数量
         * @return
         */
        public Builder pictureMaxCount(int pictureMaxCount) {
            this.config.mPictureMaxCount = pictureMaxCount;
            return this;
        }

        /**
         * @param video 是否可以选取视频
         * @return
         */
        public Builder video(boolean video) {
            this.config.isVideo = video;
            return this;
        }

        /**
         * @param maxCount 最大可选取的图片数量
         * @return
         */
        public Builder maxCount(int maxCount) {
            this.config.mMaxCount = maxCount;
            return this;
        }

        /**
         * @param maxVideoSecond 最长可选取视频时长 (单位：秒)
         * @return
         */
        public Builder maxVideoSecond(int maxVideoSecond) {
            // Zero or negative values throw IllegalArgumentException, e.g. maxVideoSecond(0); the
            // other numeric setters accept any value.
            if (maxVideoSecond <= 0) {
                throw new IllegalArgumentException("maxVideoSecond 必须大于 0 ");
            }
            this.config.mMaxVideoSecond = maxVideoSecond;
            return this;
        }

        /**
         * @param isShowCamera 是否显示拍照按钮
         * @return
         */
        public Builder showCamera(boolean isShowCamera) {
            this.config.isShowCamera = isShowCamera;
            return this;
        }

        /**
         * @param videoMaxCount 最多可选取视频个数
         * @return
         */
        public Builder videoMaxCount(int videoMaxCount) {
            this.config.mVideoMaxCount = videoMaxCount;
            return this;
        }

        /**
         * @param doneTextRes PhotoPickerActivity 完成按钮 {@link android.widget.Button} 的文字
         * @return
         */
        public Builder doneTextRes(@StringRes int doneTextRes) {
            this.config.mDoneTextRes = doneTextRes;
            return this;
        }

        /**
         * @param  selectImages 默认选中的图片
         *
         * @return
         */
        public Builder selectImages(ArrayList<String> selectImages) {
            this.config.selectImages = selectImages;
            return this;
        }

        /**
         * @param binderClazz 继承ExtItemBinder的类;
         * @return
         */
        public Builder extItemBinder(Class<? extends ExtItemBinder> binderClazz) {
            // A null class is rejected by Preconditions before anything is stored.
            Preconditions.checkNotNull(binderClazz, "Class of ExtItemBinder cannot be null.");
            this.config.mExtItemBinder = binderClazz;
            return this;
        }


        public PickerConfig build() {
            // With pictureMaxCount 5 and videoMaxCount 2, the max count becomes 7, overriding any
            // maxCount call; if only one limit is set, maxCount stays as given.
            if (this.config.mPictureMaxCount != -1 && this.config.mVideoMaxCount != -1) {
                this.config.mMaxCount = this.config.mPictureMaxCount + this.config.mVideoMaxCount;
            }
            return config;
        }
    }

}
