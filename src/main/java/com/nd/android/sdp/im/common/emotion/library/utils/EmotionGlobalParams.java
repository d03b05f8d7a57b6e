/*
 * Holds process-wide emotion settings in static fields: an emotion type count, a flag for whether
 * the emotion mall is needed, and the last seen user id, which is used to detect account switches.
 */
package com.nd.android.sdp.im.common.emotion.library.utils;

public class EmotionGlobalParams {
	private static final String TAG = "EmotionGlobalParams";
	private static long mLastUid;
	private static boolean mNeedEmotionMall;
	public static int mEmotionTypes = 14;

	private EmotionGlobalParams() {
	}

	public static int getEmotionTypes() {
		return mEmotionTypes;
	}

	private static long getLastUid() {
		return mLastUid;
	}

	public static boolean isNeedEmotionMall() {
		return mNeedEmotionMall;
	}

	public static boolean isUserChanged() {
		long lastUid = getLastUid();
		// A stored id of 0 means no user has been recorded yet, so the current id is saved and no
		// change is reported; because ImUtil returns 0 when nobody is logged in, that case stays
		// in this branch.
		if (lastUid == 0) {
			setLastUid(ImUtil.getCurrentUid());
			return false;
		} else if (ImUtil.getCurrentUid() == lastUid) {
			return false;
		} else {
			setLastUid(ImUtil.getCurrentUid());
			return true;
		}
	}

	public static void setEmotionTypes(int emotionTypes) {
		EmotionGlobalParams.mEmotionTypes = emotionTypes;
	}

	private static void setLastUid(long lastUid) {
		EmotionGlobalParams.mLastUid = lastUid;
	}

	public static void setNeedEmotionMall(boolean needEmotionMall) {
		EmotionGlobalParams.mNeedEmotionMall = needEmotionMall;
	}

	/**
	 * 获取表情API环境
	 */
	public static String getAppEnvironment() {
		return "*";
	}

}
