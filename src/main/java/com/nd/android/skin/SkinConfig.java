/*
 * Abstract store for the chosen skin path: subclasses save and return it, and isDefaultSkin treats
 * a null or empty path, or the DEFAULT_SKIN_PATH constant, as the default.
 */
package com.nd.android.skin;

import android.content.Context;
import android.text.TextUtils;

public abstract class SkinConfig {

	/**
	 * 返回true代表是默认皮肤
	 * 
	 * @param context
	 */
	public boolean isDefaultSkin(Context context) {
		String customSkinPath = getCustomSkinPath(context);
		// Any other non-empty path gives false.
		if (!TextUtils.isEmpty(customSkinPath)) {
			return DEFAULT_SKIN_PATH.equals(customSkinPath);
		}
		return true;
	}

	/**
	 * 获得自定义皮肤包路径
	 * 
	 * @param context
	 * @return 保存自定义皮肤包的路径，默认为：default_skin_path
	 */
	public abstract String getCustomSkinPath(Context context);

	/**
	 * 当前所需默认的皮肤包路径
	 */
	public static final String DEFAULT_SKIN_PATH = "default_skin_path";

	/**
	 * 保存已使用过的皮肤包路径
	 * 
	 * @param context
	 * @return 是否成功
	 */
	public abstract boolean saveSkinPath(Context context, String path);

}
