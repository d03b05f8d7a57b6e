/*
 * Forwards a tab page's create and destroy events to the LightUpdateManager singleton by route URL
 * and tab position. On resume it decides whether the page must be reloaded with a newer light app.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.app.Activity;
import android.widget.Toast;

import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.commons.util.logger.Logger;

public class LightUpdateHelper {
	private static final String TAG = LightUpdateHelper.class.getName();

	public static void onCreate(String routeUrl, int position) {
		LightUpdateManager.getInstance().create(routeUrl, position);
	}

	public static void onDestroy(String routeUrl, int position) {
		LightUpdateManager.getInstance().destroy(routeUrl, position);
	}

	/**
	 * 仅当父容器为IContainInterface时检查轻应用是否有新版本，需要时提示并重新加载
	 */
	public static void onResume(ILightAppUpdate lightAppUpdateHandler, Activity activity, String routeUrl, int position) {
		// Nothing is checked unless the activity sits inside an IContainInterface parent and a
		// route URL is known.
		if (activity == null || !(activity.getParent() instanceof IContainInterface) || routeUrl == null) {
			return;
		}
		// A handler with no current URL cannot be compared, so only a warning is logged.
		if (lightAppUpdateHandler != null && lightAppUpdateHandler.getCurrentLightUrl() != null) {
			String wantLoadLightUrl = lightAppUpdateHandler.getWantLoadLightUrl();
			boolean isPathEqual = lightAppUpdateHandler.getCurrentLightUrl().equals(wantLoadLightUrl);
			Logger.i(TAG, "LightUpdate url = " + wantLoadLightUrl + ", isPathEqual = " + isPathEqual);
			// The manager's own check is tried first, and forceUpdate runs before the reload; only
			// when it reports nothing does a differing wanted URL trigger a reload.
			if (LightUpdateManager.getInstance().shouldUpdateOnTab(routeUrl, position)) {
				Toast.makeText(activity, "发现新版本,刷新以使用新版本...", Toast.LENGTH_LONG).show();
				LightUpdateManager.getInstance().forceUpdate(routeUrl, position);
				Logger.i(TAG, "LightUpdate 发现新版本， 内存时间和数据库时间不一致，重新reload... ");
				lightAppUpdateHandler.reload(lightAppUpdateHandler.getWantLoadLightUrl());
			} else if (!isPathEqual) {
				Toast.makeText(activity, "发现新版本,刷新以使用新版本...", Toast.LENGTH_LONG).show();
				Logger.i(TAG, "LightUpdate 发现新版本， 旧路径和新路径不相等，重新reload... ");
				lightAppUpdateHandler.reload(wantLoadLightUrl);
			} else {
				Logger.i(TAG, "LightUpdate 没有发现新版本， 无需更新... ");
			}
		} else {
			Logger.w(TAG, "lightAppUpdateHandler == null or lightAppUpdateHandler.getCurrentLightUrl() == null");
		}
	}
}
