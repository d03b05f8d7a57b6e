/*
 * Stores the logged-in user's id and token as two keys in the SharedPreferences passed to the
 * constructor, so the values outlive the process. Each write goes through commit(), which finishes
 * before the call returns.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login in the shutdown info, so a restarted service logs the same user in again.
 */
public class LoginInfoProviderImpl implements LoginInfoProvider {
    private static final String KEY_UID = "login_uid";
    private static final String KEY_TOKEN = "login_token";
    private final SharedPreferences mShutdownInfo;

    public LoginInfoProviderImpl(Context context, SharedPreferences shutdownInfo) {
        mShutdownInfo = shutdownInfo;
    }

    @Override
    public long getUserID() {
        // Returns 0 when no id is stored, for example after clear().
        return mShutdownInfo.getLong(KEY_UID, 0);
    }

    @Override
    public String getToken() {
        return mShutdownInfo.getString(KEY_TOKEN, "");
    }

    @Override
    public void setLoginInfo(long uid, String token) {
        // Both keys go through one editor, so a single commit writes the id and the token
        // together.
        mShutdownInfo.edit().putLong(KEY_UID, uid).putString(KEY_TOKEN, token).commit();
    }

    @Override
    public void clear() {
        // Removes both keys; getUserID then returns 0 until the next setLoginInfo.
        mShutdownInfo.edit().remove(KEY_UID).remove(KEY_TOKEN).commit();
    }
}
