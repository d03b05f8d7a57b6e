/*
 * Stores the custom skin path for each user id in shared preferences under "appfactory.skin.path_"
 * plus the uid, and remembers the uid last saved.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.android.skin.SkinConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

public class DynamicSkinConfig extends SkinConfig {

    private static final String KEY_PREFIX = "appfactory.skin.path_";
    private static final String KEY_LAST_SKIN = "last_saved";
    private SharedPreferencesUtil mSharedPreferencesUtils;

    public DynamicSkinConfig(Context context) {
        if (context != null) {
            mSharedPreferencesUtils = new SharedPreferencesUtil(context.getApplicationContext());
        }
    }

    @Override
    public String getCustomSkinPath(Context context) {
        // load user skin preference
        final long uid = AppFactory.instance().getUid();
        String key = KEY_PREFIX;
        // With uid -1 the last saved uid is used instead. For example, a stored 42 reads
        // "appfactory.skin.path_42", and with nothing stored it reads the "_0" key.
        key += (uid == -1L) ? mSharedPreferencesUtils.getLong(KEY_LAST_SKIN, 0L) : uid;
        return mSharedPreferencesUtils.getString(key, "default_skin_path");
    }

    @Override
    public boolean saveSkinPath(Context context, final String path) {
        final long uid = AppFactory.instance().getUid();
        // With uid -1 nothing is stored, yet true is still returned.
        if (uid == -1L) {
            return true;
        }
        // The write runs on the AppFactory executor, so true returns before the preferences
        // change.
        AppFactory.instance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    mSharedPreferencesUtils.putLong(KEY_LAST_SKIN, uid);
                    String key = KEY_PREFIX + String.valueOf(uid);
                    mSharedPreferencesUtils.putString(key, path);
                }
            });
        return true;
    }
}
