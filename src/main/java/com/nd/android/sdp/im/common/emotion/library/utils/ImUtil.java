/*
 * Reads the logged-in user's id from UCManager and turns a missing user or any exception into a
 * default: 0 for the numeric id and an empty string for the text form.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 一些通用方法
 */
public final class ImUtil {
	private ImUtil() {
	}

	private static final String LOG_TAG = "ImUtil";

	/**
	 * 获取当前登录用户的id，如果uc未初始化或当前无人登录，返回0
	 */
	public static long getCurrentUid() {
		try {
			CurrentUser currentUser = getCurrentUser();
			if (currentUser != null && currentUser.getUser() != null) {
				// EmotionGlobalParams.isUserChanged treats the 0 returned below as no recorded
				// user.
				return currentUser.getUser().getUid();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 获取当前登录用户的id字符串，如果uc未初始化或当前无人登录，返回空字符串
	 */
	public static String getCurrentUidStr() {
		try {
			CurrentUser currentUser = getCurrentUser();
			if (currentUser != null && currentUser.getUser() != null) {
				return String.valueOf(currentUser.getUser().getUid());
			}
		} catch (Exception e) {
			e.toString();
		}
		return "";
	}

	private final static CurrentUser getCurrentUser() {
		try {
			// Any failure inside UCManager, such as it not being set up yet, yields null here.
			return UCManager.getInstance().getCurrentUser();
		} catch (Exception e) {
		}
		return null;
	}
}
