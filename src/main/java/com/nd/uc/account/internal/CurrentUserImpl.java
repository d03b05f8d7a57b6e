/*
 * Wraps the session and user JSON of the logged-in account and turns ICurrentUser calls into
 * requests to the account server through UcAccountSdk.request, each get and post carrying the
 * session's access_token. Reads are parsed by JsonBean into beans, mostly from the reply's items
 * array; writes are built from alternating key and value arguments. Profile changes go through
 * updateMe, which replaces the cached user with the server's reply and has
 * UcAccountSdk.saveSession persist it. mSession is final and only read; getUserInfo fetches the
 * user first when the cached one is empty.
 */
package com.nd.uc.account.internal;

import androidx.annotation.NonNull;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.UcAccountSdk;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.MacToken2;
import com.nd.uc.account.bean.OrgSummary;
import com.nd.uc.account.bean.ThirdPartyAccount;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.util.JsonBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The logged-in account: its session (token) and, after a switch, the user it acts as. Profile
 * changes are sent to the account server and kept in the cached user.
 */
public class CurrentUserImpl implements ICurrentUser {

    /**
     * Indexed by the int given to getAccountTypeName, so the order of these six constants fixes
     * which number names which type; for example 1 gives ACCOUNT_TYPE_ORG.
     */
    private static final String[] ACCOUNT_TYPES = {ACCOUNT_TYPE_PERSON, ACCOUNT_TYPE_ORG, ACCOUNT_TYPE_GUEST,
            ACCOUNT_TYPE_ORG_AND_PERSON, ACCOUNT_TYPE_THIRD_LOGIN, ACCOUNT_TYPE_CURRENT_USER};

    private final UcAccountSdk mSdk;
    private final JSONObject mSession;
    /**
     * Not final: updateMe, switchOrg and loadUserInfo each replace it with the server's reply.
     */
    private JSONObject mUser;

    public CurrentUserImpl(UcAccountSdk sdk, JSONObject session, JSONObject user) {
        mSdk = sdk;
        mSession = session;
        mUser = user;
    }

    public JSONObject getSession() {
        return mSession;
    }

    public String getToken() {
        return mSession.optString("access_token");
    }

    /**
     * Every read goes through here; a failed call or a reply whose code isn't 1 comes back as
     * NdUcSdkException from request.
     */
    private JSONObject get(String path) throws NdUcSdkException {
        return mSdk.request("GET", path, null, getToken());
    }

    private JSONObject post(String path, Object... keyValues) throws NdUcSdkException {
        JSONObject body = new JSONObject();
        try {
            // Arguments are read as key then value; the i + 1 bound drops an odd trailing key, so
            // three arguments put only the first pair.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A Map value becomes a nested JSON object, as ext_info and extras need; any other
                // value is put as it is.
                body.put((String) keyValues[i], keyValues[i + 1] instanceof Map
                        ? new JSONObject((Map<?, ?>) keyValues[i + 1]) : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new NdUcSdkException(e);
        }
        return mSdk.request("POST", path, body, getToken());
    }

    /**
     * Sends the changed fields of the current user and keeps the user the server returns.
     */
    private void updateMe(Object... keyValues) throws NdUcSdkException {
        // The whole reply becomes the new user; saveSession then installs a fresh CurrentUserImpl
        // as the SDK's current user, so this object is no longer the one getCurrentUser returns.
        mUser = post("uc/users/me", keyValues);
        mSdk.saveSession(mSession, mUser);
    }

    @Override
    public String getUserName() {
        return mUser.optString("nickname");
    }

    @Override
    public String getAccountTypeName(int type) {
        // Negative input, or 6 and above, gives an empty string rather than an exception.
        return type >= 0 && type < ACCOUNT_TYPES.length ? ACCOUNT_TYPES[type] : "";
    }

    @Override
    public List<ApplicationItem> listApplications(int status, int page, int size) throws NdUcSdkException {
        return JsonBean.list(ApplicationItem.class,
                get("uc/apps?status=" + status + "&page=" + page + "&size=" + size).optJSONArray("items"));
    }

    /**
     * The account's users from position page (an offset) on, at most size of them.
     */
    @Override
    public List<User> listUsers(int page, int size, Map<String, Object> extraParams) throws NdUcSdkException {
        // page is sent as the offset, not a page number: page 20 with size 10 asks for users 20 to
        // 29.
        return JsonBean.list(User.class, get("uc/users?offset=" + page + "&limit=" + size).optJSONArray("items"));
    }

    @Override
    public List<ApplicationItem> getApplicationsByIds(List<String> appIds) throws NdUcSdkException {
        // The ids are joined with commas into one query parameter, so [a, b] becomes ids=a,b.
        return JsonBean.list(ApplicationItem.class,
                get("uc/apps?ids=" + android.text.TextUtils.join(",", appIds)).optJSONArray("items"));
    }

    @Override
    public String getAccountId() {
        return mSession.optString("account_id");
    }

    @Override
    public void switchOrg(String orgCode) throws NdUcSdkException {
        // Posts to the org-switch endpoint but keeps the reply the same way updateMe does, as the
        // new cached and saved user.
        mUser = post("uc/tokens/switch-org", "org_code", orgCode);
        mSdk.saveSession(mSession, mUser);
    }

    @Override
    public void bindAccount(String loginName, String password, String type, String code) throws NdUcSdkException {
        post("uc/users/me/bindings", "login_name", loginName, "password", password, "type", type, "code", code);
    }

    @Override
    public void logout() throws NdUcSdkException {
        mSdk.logout();
    }

    @Override
    public void updateLoginName(String loginName) throws NdUcSdkException {
        updateMe("login_name", loginName);
    }

    @Override
    public void updateProfileField(int type, String value, String password, Map<String, Object> extras)
            throws NdUcSdkException {
        updateMe("field_" + type, value, "password", password, "extras", extras);
    }

    @Override
    public void updateAvatar(String fileID) throws NdUcSdkException {
        updateMe("avatar", fileID);
    }

    @Override
    public void updateEmail(String email, String password) throws NdUcSdkException {
        updateMe("email", email, "password", password);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) throws NdUcSdkException {
        // The reply is ignored; neither mUser nor the saved session changes.
        post("uc/users/me/password", "old_password", oldPassword, "new_password", newPassword);
    }

    @Override
    public void updateMobile(String mobile, String password, String code) throws NdUcSdkException {
        updateMe("mobile", mobile, "password", password, "code", code);
    }

    @Override
    public void updateProfile(String gender, String nickname, String age, String signature) throws NdUcSdkException {
        updateMe("gender", gender, "nickname", nickname, "age", age, "signature", signature);
    }

    @NonNull
    @Override
    public CurrentUserInfo getUserInfo() throws NdUcSdkException {
        // An empty user means none has been stored yet, as right after loginByTicket saves an
        // empty one, so it is fetched and cached first.
        if (mUser.length() == 0) {
            return loadUserInfo(null);
        }
        return JsonBean.of(CurrentUserInfo.class, withCurrentUserId(mUser));
    }

    @Override
    public void setLanguage(String language) throws NdUcSdkException {
        updateMe("language", language);
    }

    @Override
    public List<ThirdPartyAccount> listThirdPartyAccounts() throws NdUcSdkException {
        return JsonBean.list(ThirdPartyAccount.class, get("uc/users/me/third-accounts").optJSONArray("items"));
    }

    @Override
    public void setRegion(String region) throws NdUcSdkException {
        updateMe("region", region);
    }

    @Override
    public void updateExtInfo(Map<String, Object> extraInfo) throws NdUcSdkException {
        updateMe("ext_info", extraInfo);
    }

    @Override
    public MacToken2 getPreferences() {
        // The MAC token fields are read from the session JSON, not from the user.
        return JsonBean.of(MacToken2.class, mSession);
    }

    @Override
    public long getLastLoginTime() {
        return mSession.optLong("login_time");
    }

    @NonNull
    @Override
    public CurrentUserInfo loadUserInfo(Map<String, Object> reqParams) throws NdUcSdkException {
        // reqParams is not used; the reply replaces the cached user and is persisted before it is
        // converted.
        mUser = get("uc/users/me");
        mSdk.saveSession(mSession, mUser);
        return JsonBean.of(CurrentUserInfo.class, withCurrentUserId(mUser));
    }

    private static JSONObject withCurrentUserId(JSONObject user) {
        try {
            // Works on a copy so the cached user never gets the extra key; uid 42 adds
            // current_user_id 42, and on a JSON error the original comes back unchanged.
            return new JSONObject(user.toString()).put("current_user_id", user.optLong("uid"));
        } catch (JSONException e) {
            return user;
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Compares identity, not equality: true only while this exact object is the SDK's current
        // user, which logout and every saveSession replace.
        return mSdk.getCurrentUser() == this;
    }

    @Override
    public String getSessionToken() {
        return getToken();
    }

    @Override
    public List<OrgSummary> listOrgs() throws NdUcSdkException {
        return JsonBean.list(OrgSummary.class, get("uc/users/me/orgs").optJSONArray("items"));
    }

    /**
     * The uid of the user the account acts as, 0 before a switch.
     */
    @Override
    public long getCurrentUserId() {
        return mUser.optLong("uid");
    }

    @Override
    public long getServiceTime() {
        // The device clock corrected by the offset UcAccountSdk took from the Date header of its
        // last reply.
        return mSdk.getServerTime();
    }
}
