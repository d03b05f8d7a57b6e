/*
 * Immutable image display settings, created only through the nested Builder. build hands the
 * builder to the private constructor, which copies every field into final fields, so changing the
 * builder afterwards does not alter options already built. The fields mirror the image library's
 * own display options and add thumbnail, logging and expiry-check flags. ICsImageLoaderImp
 * converts an instance into library options before each display or load. cloneFrom seeds a builder
 * from an existing instance so a caller can change a few settings and build a variant.
 */
package com.nd.smartcan.selfimageloader.core;

import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**显示图片设置
 */
public final class CsDisplayImageOptions {

	/**
	 * These three image resource ids default to 0 in the builder unless a caller sets them.
	 */
	private final int imageResOnLoading;
	private final int imageResForEmptyUri;
	private final int imageResOnFail;
	private final boolean resetViewBeforeLoading;
	private final boolean cacheInMemory;
	private final boolean cacheOnDisk;
	private final boolean isShowThumb;
	/**
	 * Delay in milliseconds; shouldDelayBeforeLoading is true only when it is above 0, so 0 and
	 * negative values both mean no delay.
	 */
	private final int delayBeforeLoading;
	private final boolean considerExifParams;
	private final Object extraForDownloader;
	/**
	 * Null by default; the builder stores whatever handler it is given without checking it.
	 */
	private final Handler handler;
	private final boolean isSyncLoading;
	private final BitmapDisplayer displayer;
	private final DiskCache diskCache;
	private final boolean writeLog;
	private final boolean needCheckExpired;

	/**
	 * Copies all sixteen builder fields, including the displayer, which the builder keeps
	 * non-null.
	 */
	private CsDisplayImageOptions(Builder builder) {
		imageResOnLoading = builder.imageResOnLoading;
		imageResForEmptyUri = builder.imageResForEmptyUri;
		imageResOnFail = builder.imageResOnFail;
		resetViewBeforeLoading = builder.resetViewBeforeLoading;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		delayBeforeLoading = builder.delayBeforeLoading;
		considerExifParams = builder.considerExifParams;
		extraForDownloader = builder.extraForDownloader;
		displayer = builder.displayer;
		handler = builder.handler;
		isSyncLoading = builder.isSyncLoading;
		needCheckExpired = builder.needCheckExpired;
		isShowThumb = builder.isShowThumb;
		diskCache = builder.diskCache;
		writeLog = builder.writeLog;
	}

	public int getDelayBeforeLoading() {
		return delayBeforeLoading;
	}

	public DiskCache getDiskCache() {
		return diskCache;
	}

	public BitmapDisplayer getDisplayer() {
		return displayer;
	}

	public Object getExtraForDownloader() {
		return extraForDownloader;
	}

	public Handler getHandler() {
		return handler;
	}

	public int getImageResForEmptyUri() {
		return imageResForEmptyUri;
	}

	public int getImageResOnFail() {
		return imageResOnFail;
	}

	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public boolean isConsiderExifParams() {
		return considerExifParams;
	}

	public boolean isNeedCheckExpired() {
		return needCheckExpired;
	}

	public boolean isResetViewBeforeLoading() {
		return resetViewBeforeLoading;
	}

	public boolean isSyncLoading() {
		return isSyncLoading;
	}

	public boolean isWriteLog() {
		return writeLog;
	}

	public boolean shouldDelayBeforeLoading() {
		return delayBeforeLoading > 0;
	}

	public boolean shouldShowThumbImage() {
		return isShowThumb;
	}

	/**图片设置创建者
	 */
	public static class Builder {
		/**
		 * Defaults: no resource ids, every flag false, no delay, no extra, handler or disk cache,
		 * and the library's default displayer.
		 */
		private int imageResOnLoading = 0;
		private int imageResForEmptyUri = 0;
		private int imageResOnFail = 0;
		private boolean resetViewBeforeLoading = false;
		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;
		private int delayBeforeLoading = 0;
		private boolean considerExifParams = false;
		private Object extraForDownloader = null;
		private Handler handler = null;
		private boolean isSyncLoading = false;
		/**
		 * A fresh default displayer is made for each builder; displayer(...) rejects null, so this
		 * field is never null when build runs.
		 */
		private BitmapDisplayer displayer = DefaultConfigurationFactory
				.createBitmapDisplayer();
		private boolean isShowThumb = false;
		private DiskCache diskCache = null;
		private boolean writeLog = false;
		private boolean needCheckExpired = false;

		public CsDisplayImageOptions build() {
			return new CsDisplayImageOptions(this);
		}

		/**将图片设置在内存中
		 * @return Builder
		 * @deprecated
		 */
		@Deprecated
		public Builder cacheInMemory() {
			// This no-argument form can only switch memory caching on; cacheInMemory(boolean)
			// below can also switch it off.
			cacheInMemory = true;
			return this;
		}

		/**图片设置缓存
		 * @return Builder
		 */
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}

		/**图片克隆
		 * @return Builder
		 */
		public Builder cloneFrom(CsDisplayImageOptions csDisplayImageOptions) {
			// Copies every setting except displayer and needCheckExpired, which keep this
			// builder's current values. A null argument throws NullPointerException on the first
			// read.
			imageResOnLoading = csDisplayImageOptions.imageResOnLoading;
			imageResForEmptyUri = csDisplayImageOptions.imageResForEmptyUri;
			imageResOnFail = csDisplayImageOptions.imageResOnFail;
			resetViewBeforeLoading = csDisplayImageOptions.resetViewBeforeLoading;
			cacheInMemory = csDisplayImageOptions.cacheInMemory;
			cacheOnDisk = csDisplayImageOptions.cacheOnDisk;
			delayBeforeLoading = csDisplayImageOptions.delayBeforeLoading;
			considerExifParams = csDisplayImageOptions.considerExifParams;
			extraForDownloader = csDisplayImageOptions.extraForDownloader;
			handler = csDisplayImageOptions.handler;
			isSyncLoading = csDisplayImageOptions.isSyncLoading;
			isShowThumb = csDisplayImageOptions.isShowThumb;
			diskCache = csDisplayImageOptions.diskCache;
			writeLog = csDisplayImageOptions.writeLog;
			return this;
		}

		/**
		 * 设置强制根据图片文件的EXIF信息去旋转图片<br>
		 * 如果找不到图片文件，不根据图片文件的EXIF信息去旋转图片
		 * 
		 * @return Builder
		 */
		public Builder considerExifParams(boolean considerExifParams) {
			this.considerExifParams = considerExifParams;
			return this;
		}

		/**延迟加载
		 * @return Builder
		 */
		public Builder delayBeforeLoading(int delayInMillis) {
			// No range check here; getDelayBeforeLoading returns the value as given, and
			// shouldDelayBeforeLoading treats 0 or less as no delay.
			delayBeforeLoading = delayInMillis;
			return this;
		}

		/**图片缓存
		 * @return Builder
		 */
		public Builder discCache(DiskCache diskCache) {
			this.diskCache = diskCache;
			return this;
		}

		/**显示图片
		 * @return Builder
		 */
		public Builder displayer(BitmapDisplayer displayer) {
			// The only setter that validates its argument; others accept null freely.
			if (displayer == null) {
				throw new IllegalArgumentException(
						"displayer can't be null");
			}
			this.displayer = displayer;
			return this;
		}

		/**图片下载
		 * @return Builder
		 */
		public Builder extraForDownloader(Object extra) {
			this.extraForDownloader = extra;
			return this;
		}

		/**显示图片处理
		 * @return Builder
		 */
		public Builder handler(Handler handler) {
			this.handler = handler;
			return this;
		}

		/**载入图片前重置图片
		 * @return Builder
		 */
		public Builder resetViewBeforeLoading() {
			// Can only switch the reset on; the boolean overload below can also switch it off.
			resetViewBeforeLoading = true;
			return this;
		}

		/**
		 *
		 * 图片过期处理
		 * @return CsDisplayImageOptions.Builder
		 */
	    public CsDisplayImageOptions.Builder setNeedCheckExpired(boolean boolean1) {
	    	needCheckExpired = boolean1;
	        return this;
	    }

		/**显示空URL
		 * @return Builder
		 */
		public Builder showImageForEmptyUri(int imageRes) {
			imageResForEmptyUri = imageRes;
			return this;
		}

		/**加载数据出现异常图片显示
		 * @return Builder
		 */
		public Builder showImageOnFail(int imageRes) {
			imageResOnFail = imageRes;
			return this;
		}

		/**加载数据图片显示
		 * @return Builder
		 */
		public Builder showImageOnLoading(int imageRes) {
			imageResOnLoading = imageRes;
			return this;
		}

		/**显示缩略图
		 * @return CsDisplayImageOptions.Builder
		 */
	    public CsDisplayImageOptions.Builder showThumbImage(boolean isShowThumb) {
	    	this.isShowThumb = isShowThumb;
	    	return this;
	    }

	    /**同步加载数据
	     * @return Builder
	     */
	     Builder syncLoading(boolean isSyncLoading) {
			this.isSyncLoading = isSyncLoading;
			return this;
		}

		/**打印日志
		 * @return CsDisplayImageOptions.Builder
		 */
	    public CsDisplayImageOptions.Builder writeLog(boolean writeLog) {
	    	this.writeLog = writeLog;
	    	return this;
	    }

		public CsDisplayImageOptions.Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		public CsDisplayImageOptions.Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
			this.resetViewBeforeLoading = resetViewBeforeLoading;
			return this;
		}
	}

}
