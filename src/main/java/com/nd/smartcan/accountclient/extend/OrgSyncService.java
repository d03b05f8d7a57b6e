/*
 * Runs on the IntentService worker thread each time the service is started, and triggers a sync of
 * the logged-in user's organization. It checks for a current user, loads that user's info, and
 * reads "org_id" from the user's org extra info. It then marks an Organization with that id as
 * local and calls triggerSynchronize. If no earlier sync is recorded, the sync runs only when the
 * active network is Wi-Fi; once synced, later runs sync on any connection. The do/while(false)
 * block lets each failed check leave early with break.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 功能: 组织数据同步服务，根据登录用户的组织id从服务器上同步数据.
 * 尚未同步过时，只在WIFI连接下触发同步.
 */
public class OrgSyncService extends IntentService {

	private static final String TAG = "OrgSyncService";

	/**
	 * 构造函数
	 */
	public OrgSyncService() {
		super("OrgSyncService");
		Logger.d(TAG, "OrgSyncService create");
	}

	/**
	 * Returns false for a null context or when there is no active network, and true only when the
	 * active network's type is Wi-Fi.
	 */
	private static boolean isWifiActive(Context context) {
		boolean isActive = false;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo niActive = cm.getActiveNetworkInfo();
			if (niActive != null && niActive.getType() == ConnectivityManager.TYPE_WIFI) {
				isActive = true;
			}
		}
		Logger.i(TAG, "isWifiActive:" + isActive);
		return isActive;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.i(TAG, "onHandleIntent start");
		do {
			if (UCManager.getInstance().getCurrentUser() == null) {
				Logger.i(TAG, "no login:getCurrentUser is null");
				break;
			}
			User user = null;
			try {
				user = UCManager.getInstance().getCurrentUser().getUserInfo();
			} catch (AccountException e) {
				Logger.w(TAG, "onHandleIntent:"+e.getMessage());
			}
			if (user == null) {
				Logger.i(TAG, "user is null");
				break;
			}
			long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(), "org_id", 0);
			// A missing "org_id" yields the default 0, so a user without an organization stops
			// here.
			if (orgId <= 0) {
				break;
			}
			Organization organization = new Organization();
			organization.setOrgId(orgId);
            organization.setLocal(true);
			Logger.d(TAG, "organization.setLocal(true);");
			boolean hadSynchronize = organization.hadSynchronize();
			Logger.d(TAG, "hadSynchronize:"+hadSynchronize);
			if (hadSynchronize || isWifiActive(getApplicationContext())) {
				try {
					Logger.i(TAG, "triggerSynchronize");
					organization.triggerSynchronize();
				} catch (DaoException e) {
					Logger.w(TAG, "onHandleIntent:"+e.getMessage());
				}
			}
		} while (false);
	}

}
