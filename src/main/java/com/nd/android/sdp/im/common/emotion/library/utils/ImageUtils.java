package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Title: 图像加载器
 * </p>
 */
public class ImageUtils {
	private static final String TAG = "ImageUtils";
	private static final String ASSETS_PREFIX = "assets://";
	private static final String DRAWABLE_PREFIX = "drawable://";
	private static final String FILE_ANDROID_ASSETS_PREFIX = "file:///android_asset/";
	private static final String FILE_PREFIX = "file://";
	private static final String HTTP_PREFIX = "http://";
	private static final String HTTPS_PREFIX = "https://";

	/**
	 * Options for synchronous network loads, so a downloaded bitmap is also kept in the memory
	 * cache.
	 */
	private static DisplayImageOptions sCacheInMemoryOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();


	public interface ImgLoadingListener {

		public void onStart();

		public void onProgress(long cur, long total);
	}

	private ImageUtils() {
	}

	public static void displayImage(ImageView view, String uri) {
		displayImage(view, uri, null);
	}

    public static void displayImage(ImageView view, String uri,
			final ImgLoadingListener imgLoadingListener) {
		if (view == null || view.getContext() == null) {
			return;
		}
		if (uri.startsWith(DRAWABLE_PREFIX)) {
			String resId = uri.substring(DRAWABLE_PREFIX.length(), uri.length());
			try {
				int id = Integer.parseInt(resId);
				Glide.with(view.getContext())
						.load(id)
						.dontAnimate()
						.into(view);
			} catch (Exception e) {
			}
		} else {
			if (uri.startsWith(ASSETS_PREFIX)) {
				uri = uri.replace(ASSETS_PREFIX, FILE_ANDROID_ASSETS_PREFIX);
			}

			uri = Uri.parse(uri).toString();

			Glide.with(view.getContext())
					.load(uri)
					.dontAnimate()
					.into(view);
		}
	}

	private static File findImageLoaderCacheFile(String imageUri) {
		if(TextUtils.isEmpty(imageUri))
			return null;
		// Returns the file that the EmotionImageLoader disk cache holds for this URI; an empty URI
		// gives null without touching the cache.
		return DiskCacheUtils.findInCache(imageUri, EmotionImageLoader.getInstance().getDiskCache());
	}

	public static Bitmap getBitmapByFile(String fileAbsolute) {
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(fileAbsolute)) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at full 32-bit colour; decodeFile returns null for a missing or undecodable
			// file, and that null is passed back as is.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFile(fileAbsolute, options);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static BitmapDrawable getResBitmapDrawable(Context context, int resId) {
		try {
			Drawable localDrawable = context.getResources().getDrawable(resId);
			if ((localDrawable instanceof BitmapDrawable)) {
				return (BitmapDrawable) localDrawable;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	
	private static String getSubPath(String prefix, String origin) {
		String str = "";
		if (TextUtils.isEmpty(origin))
			return str;
		if (origin.startsWith(prefix))
			return origin.substring(origin.indexOf(prefix) + prefix.length(), origin.length());
		else
			return str;
	}

	
	public static void initIfNeed(Context context) {
		// The isInited check makes repeat calls no-ops, so the configuration from the first call
		// stays in place.
		if (!EmotionImageLoader.getInstance().isInited()) {
            // Uses a 4 * 1024 * 1024 = 4,194,304-byte LRU memory cache and a LIFO queue so the
            // newest requests load first; thread priority is NORM_PRIORITY - 2 = 3.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .denyCacheImageMultipleSizesInMemory()
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build();
            EmotionImageLoader.getInstance().init(config);
		}
    }
	
	public static Drawable loadImageFromAsserts(Context context, String fileName) {
		InputStream is = null;
		Drawable drawable = null;
		try {
			is = context.getResources().getAssets()
					.open(fileName);
			drawable = Drawable.createFromStream(is, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}
		
	/**
	 * 始终返回null
	 */
	public static Bitmap loadImageSync(String imageUri) {
		if (TextUtils.isEmpty(imageUri))
			return null;
		return null;
	}
	

	/**
	 * 为经典表情加载BitMap<br/>
	 * 注意：<br/>
	 * 1. 网络地址先查找磁盘缓存，否则同步下载；其他地址按资源加载<br/>
	 * 2. 不要从UIThread中加载<br/>
	 * 3. 加载失败时方法返回null<br/>
	 */

	public static Bitmap loadImageSyncForEmotionSpan(String uriStr) {
		if (TextUtils.isEmpty(uriStr)) {
			return null;
		}
		if (uriStr.startsWith(HTTP_PREFIX) || uriStr.startsWith(HTTPS_PREFIX)) {
			boolean isOK = false;
			Bitmap bitmap = null;
			File localFile = findImageLoaderCacheFile(uriStr);
			// A cached file counts only if it decodes to a bitmap that is not recycled; otherwise
			// the image is fetched synchronously.
			if ((localFile != null) && (localFile.exists())) {
				bitmap = ImageUtils.getBitmapByFile(localFile.getAbsolutePath());
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					isOK = true;
				}
			}
			if (isOK)
				return bitmap;
			else {
				bitmap = ImageLoader.getInstance().loadImageSync(uriStr, sCacheInMemoryOptions);
				return bitmap;
			}

		} else {
			// Non-network URIs are resolved with the application context, and a missing or
			// recycled bitmap gives null.
			BitmapDrawable drawable = getResBitmapDrawable(AppContextUtils.getContext(), uriStr);
			if ((drawable != null) && (drawable.getBitmap() != null)
					&& (!drawable.getBitmap().isRecycled())) {
				return drawable.getBitmap();
			}
		}

		return null;
    }


	public static BitmapDrawable getResBitmapDrawable(Context context, String uri) {
		if (TextUtils.isEmpty(uri))
			return null;
		try {
			if (uri.startsWith(ASSETS_PREFIX)) {// assets
				Drawable drawable = loadImageFromAsserts(context,
						getSubPath(ASSETS_PREFIX, uri));
				if (drawable instanceof BitmapDrawable) {
					return (BitmapDrawable) drawable;
				}
			} else if (uri.startsWith(DRAWABLE_PREFIX)) {// android resource
				// A non-numeric id throws NumberFormatException, which is caught below so that
				// null is returned.
				int resId = Integer.parseInt(getSubPath(DRAWABLE_PREFIX, uri));
				Drawable drawable = context.getResources().getDrawable(
						resId);
				if (drawable instanceof BitmapDrawable) {
					return (BitmapDrawable) drawable;
				}
			} else if (uri.startsWith(FILE_PREFIX)) {// file
				String file = getSubPath(FILE_PREFIX, uri);
				// Always wraps the result in a new BitmapDrawable, even when decoding failed, so
				// callers must check getBitmap() for null, as loadImageSyncForEmotionSpan does.
				return new BitmapDrawable(ImageUtils.getBitmapByFile(file));
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}
