/*
 * Represents the signed-in organization user and wraps the user-center REST calls made on that
 * user's behalf. Other code fills the session state through the setters: user id, passport id,
 * login time, MAC token and third-party login info. The read and action methods build
 * ClientResource requests from URL templates whose ${...} placeholders are bound to that state.
 * Request failures are either reported with the request's trace id and rethrown, or logged and
 * converted to AccountException. Profile updates go through the UCManager proxy and then force a
 * remote reload, so the cache and the userInfo field pick up the change.
 */
package com.nd.smartcan.accountclient;

import android.os.SystemClock;
import androidx.annotation.WorkerThread;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.model.RoleList;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UCOCurrentUser extends CurrentUser implements Serializable {
    private static final String TAG = "CurrentUser";

    /**
     * Zero means there is no user: getRoles returns an empty list and getUserInfo returns null
     * without sending any request.
     */
    protected long userId;
    /**
     * getServiceTime subtracts this from SystemClock.elapsedRealtime(), so it must be an
     * elapsedRealtime reading taken at login for that result to mean anything.
     */
    private long loginTime;

    /**
     * getAssociateUsers returns this list object itself, so a caller that changes it changes this
     * user's list.
     */
    private List<Long> associateUsers = new ArrayList<>();

    /**
     * Null until setMacToken is called; getLoginToken, getRefreshTokenTime and getServiceTime each
     * check for null and fall back to an empty string, epoch date or zero.
     */
    private MacToken macToken;
    /**
     * Replaced by each successful getUserInfo load and filled lazily by getUser, so it holds
     * whichever of the two ran last.
     */
    private User userInfo;
    /**
     * Written into the login token JSON next to user_id.
     */
    private long passportId;

    private IThirdPlatformLoginInfo tpLoginInfo;
    private IThirdLoginParam thirdLoginParam;


    public UCOCurrentUser() {

    }

    public UCOCurrentUser(long userId) {
        this.userId = userId;
    }


    /**
     * Keeps the HTTP status and extra error info so callers that catch AccountException still see
     * why the request failed.
     */
    private static AccountException toAccountException(ResourceException e) {
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    private static AccountException toAccountExceptionFromDao(DaoException e) {
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    /**
     * Takes the per-uid lock from UCUserCacheManager, so concurrent loads of the same user run one
     * at a time and do not race on the cache write. The base record always comes from the
     * "uc.sdp.nd" realm; any other realm's extension info is then merged into it.
     */
    private User loadUserInfo(long uid, String realm, boolean isForceRemote)
            throws DaoException {
        User user = null;
        // The lock is taken before the try block, so the finally clause only unlocks a lock this
        // thread actually holds.
        ReentrantLock lock = UCUserCacheManager.getInstance().getLockForUser(uid);
        lock.lock();
        try {
            if (isForceRemote) {
                // A forced load skips the memory cache and passes true to the DAO, then writes the
                // fresh result back so later non-forced reads see it.
                user = UCDaoFactory.getInstance().newUserDao(false).get(uid, "uc.sdp.nd", true);
                UCUserCacheManager.getInstance().updateUserInfo(user);
            } else {
                // Only an entry that has not expired counts; an expired or absent entry falls
                // through to the DAO with the force flag false.
                user = UCUserCacheManager.getInstance().userInfoFromMemoryNotExpiredWithUid(uid);
                if (user == null) {
                    user = UCDaoFactory.getInstance().newUserDao(false).get(uid, "uc.sdp.nd", false);
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }
            }
            // An empty or default realm skips the second request, which is what
            // getUserInfo(boolean) relies on by passing "".
            if (user != null && !TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
                try {
                    User userRealm = UCDaoFactory.getInstance().newUserDao(false).get(uid, realm, isForceRemote);
                    if (userRealm != null) {
                        if (userRealm.getRealmExInfo() != null) {
                            // Realm-specific keys are added into the base user's map, and on a key
                            // clash the realm record's value wins.
                            user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                        }
                    }
                } catch (DaoException e) {
                    // realm info is optional; the base user info is still returned
                }
            }
        } finally {
            lock.unlock();
        }
        return user;
    }

    /**
     * Sends the JSON text as-is and returns the User the proxy builds from the response; a
     * ResourceException is logged and rethrown as AccountException.
     */
    private User updateUserInfoJson(String infoData)
            throws AccountException {
        try {
            return UCManager.getInstance().getUCManagerProxy().updateUserInfo(userId, infoData);
        } catch (ResourceException e) {
            Logger.w(TAG, "updateUserInfo:" + e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * Serializes the map with the shared Jackson mapper. If serialization fails, the error is
     * logged, nothing is sent and null is returned.
     */
    private User updateUserInfoMap(Map<String, Object> userInfoMap)
            throws AccountException {
        String infoJson = "";
        try {
            infoJson = Json2Std.getObectMapper().writeValueAsString(userInfoMap);
            return updateUserInfoJson(infoJson);
        } catch (JsonProcessingException e) {
            Logger.e(TAG, "updateUserInfo:" + e.getMessage());
        }
        return null;
    }

    @Override
    public void bindEmail(String email)
            throws ResourceException {
        // The email travels as a request field, and only user_id is bound into the path.
        ClientResource uriObject = new ClientResource("${UCBaseUrl}users/${user_id}/email");
        uriObject.addField("email", email);
        uriObject.bindArgument("user_id", userId);
        try {
            uriObject.put();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(uriObject.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public String getAccountType() {
        // Fixed account type for this implementation.
        return "org";
    }

    @Override
    public List<Long> getAssociateUsers() {
        return associateUsers;
    }

    @Override
    public long getLoginTime() {
        return loginTime;
    }

    /**
     * Clones the current access token through a MAC-signed request, adds user_id and passport_id
     * to the returned JSON and DES-encrypts the result. There is no request without a token, and
     * an empty response or a JSON or cipher error leaves the result empty.
     */
    @Override
    public String getLoginToken() {
        String result = "";
        if (getMacToken() != null) {
            String uri = "${UCBaseUrl}tokens/" + getMacToken().getAccessToken() + "/actions/clone";

            ClientResource uriObject = new ClientResource(uri);
            RequestDelegateImpl requestDelegate = new RequestDelegateImpl(uriObject, 1);
            String result1 = UCManager.getInstance().getMACContent(requestDelegate, false);
            if (!TextUtils.isEmpty(result1)) {
                try {
                    JSONObject tokenInfoJsonObj = new JSONObject(result1);
                    // Adds the ids of this session, so whoever receives the token can tell which
                    // user and passport it belongs to.
                    tokenInfoJsonObj.put("user_id", userId);
                    tokenInfoJsonObj.put("passport_id", passportId);
                    result = tokenInfoJsonObj.toString();
                    result = DesUtil.encrypt(tokenInfoJsonObj.toString());
                } catch (JSONException | InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | InvalidKeySpecException | NoSuchPaddingException | IllegalBlockSizeException e) {
                    UcExceptionReporterHelper.reportErrorException(uriObject.getTraceId(), TAG, e);
                    Logger.w(TAG, "getLoginToken:" + e.getMessage());

                }
            }
        }

        // An empty token is reported with no trace id, because it may have been produced before
        // any request was built.
        if (TextUtils.isEmpty(result)) {
            UcExceptionReporterHelper.reportErrorException("", TAG, new Exception("LoginToken为空"));
        }
        return result;
    }

    @Override
    public MacToken getMacToken() {
        return macToken;
    }

    @Override
    @Deprecated
    public String getMobile()
            throws ResourceException {
        // The user id is concatenated straight into the path here rather than bound as a
        // placeholder.
        String uri = "${UCBaseUrl}users/" + userId + "/mobile";
        String result = "";
        ClientResource clientResource = new ClientResource(uri);
        try {
            result = clientResource.get();
            // An empty response body yields "" without any JSON parsing.
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case yields "".
                result = (jsonObject.isNull("mobile") ? "" : jsonObject.getString("mobile"));
            } catch (JSONException e) {
                result = "";
                Logger.w(TAG, e.getMessage());
            }

        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }

        return result;
    }

    @Override
    public long getPassportId() {
        return passportId;
    }

    @Override
    public Date getRefreshTokenTime() {
        if (macToken == null) {
            // With no token, the epoch date (time 0) stands for "never refreshed".
            return new Date(0);
        }
        return macToken.getCurrentTime();
    }

    @Override
    public List<Role> getRoles(String realm)
            throws ResourceException {
        if (userId == 0) {
            return new ArrayList<>();
        }
        // Both the path and the realm query parameter are placeholders bound below.
        ClientResource uriObject = new ClientResource("${UCBaseUrl}users/${user_id}/roles?realm=${realm}");
        uriObject.bindArgument("user_id", userId);
        uriObject.bindArgument("realm", realm);
        RoleList roleList = null;
        try {
            roleList = uriObject.get(RoleList.class);
            // A null body maps to an empty list, so callers can iterate the result without a null
            // check.
            if (roleList == null) {
                return new ArrayList<>();
            }
            return roleList.getItems();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(uriObject.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public long getServiceTime() {
        long serviceTime = 0;
        if (getMacToken() != null && getMacToken().getCurrentTime() != null) {
            // Adds the time elapsed since login to the server time carried in the token. Example:
            // token time 1,000,000 ms, loginTime 5,000, elapsedRealtime now 65,000, giving
            // 1,060,000. The result is 0 when there is no token or the token has no time.
            serviceTime = getMacToken().getCurrentTime().getTime() + SystemClock.elapsedRealtime() - getLoginTime();
        }
        return serviceTime;
    }

    @Override
    public IThirdPlatformLoginInfo getTPLoginInfo() {
        return tpLoginInfo;
    }


    @Override
    public IThirdLoginParam getThirdLoginParam() {
        return thirdLoginParam;
    }


    @Override
    public String getThirdUsers()
            throws ResourceException {
        // Uses the third-party auth base URL rather than UCBaseUrl and returns the raw response
        // body unparsed.
        ClientResource uriObject = new ClientResource("${UCThirdAuth}users/${user_id}/third_users");
        uriObject.bindArgument("user_id", userId);
        String result = null;
        try {
            result = uriObject.get();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(uriObject.getTraceId(), e);
            throw e;
        }
        return result;
    }

    @Override
    @Deprecated
    public User getUser() {
        // Once set, the field is returned as-is and not refreshed. When it is unset, the static
        // user cache is tried, then a User holding only the id.
        if (userInfo == null) {
            userInfo = User.getUserInfoFromCache(userId);
            if (userInfo == null) {
                userInfo = new User(userId);
            }
        }
        return userInfo;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public User getUserInfo()
            throws AccountException {
        return getUserInfo(false);
    }

    @Override
    public User getUserInfo(String realm, boolean isForceRemote)
            throws AccountException {
        User user = null;
        if (userId == 0) {
            return null;
        }
        try {
            // The field is assigned only when the load succeeds; on a DaoException it keeps its
            // previous value and the error is rethrown as AccountException.
            this.userInfo = loadUserInfo(userId, realm, isForceRemote);
            user = this.userInfo;
        } catch (DaoException e) {
            throw toAccountExceptionFromDao(e);
        }
        return user;
    }


    @Override
    public User getUserInfo(boolean isForceRemote)
            throws AccountException {
        // Passing "" means only the base realm is loaded.
        return getUserInfo("", isForceRemote);
    }

    @WorkerThread
    @Override
    public Map relationAccount()
            throws ResourceException {
        String uri = "${UCBaseUrl}relation_account";
        ClientResource clientResource = new ClientResource(uri);
        try {
            // The response body is parsed straight into a raw Map.
            return clientResource.get(Map.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public User setCurrentNode(long nodeId)
            throws DaoException, AccountException {
        // Forces a remote load so the org_id read from the org extension info is current. A
        // missing org_id falls back to 0, and a null user returns null with no node request.
        User user = getUserInfo(true);
        if (user != null) {
            long uid = user.getUid();
            long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(), "org_id", 0L);
            return UCDaoFactory.getInstance().newUserDao().setCurrentNode(uid, orgId, nodeId);
        }
        return null;
    }

    @Override
    public void setDefaultUser()
            throws ResourceException {
        // Sets default_account to 1 directly through the proxy. A ResourceException here
        // propagates without being reported.
        String infoData = "{\"default_account\":1}";
        UCManager.getInstance().getUCManagerProxy().updateUserInfo(userId, infoData);
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setMacToken(MacToken macToken) {
        this.macToken = macToken;
    }


    public void setPassportId(long passportId) {
        this.passportId = passportId;
    }


    public void setTPLoginInfo(IThirdPlatformLoginInfo thirdPlatformLoginInfo) {
        this.tpLoginInfo = thirdPlatformLoginInfo;
    }

    public void setTPLoginParam(IThirdLoginParam param) {
        this.thirdLoginParam = param;
    }


    @Deprecated
    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    @WorkerThread
    @Override
    public void unRegisterUser(String mobileCode)
            throws ResourceException {
        // Targets the users collection with only the mobile code as a query parameter; no user id
        // is bound into this URL.
        String uri = "${UCBaseUrl}users?mobile_code=${mobile_code}";
        ClientResource clientResource = new ClientResource(uri);
        clientResource.bindArgument("mobile_code", mobileCode);
        try {
            clientResource.delete();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public void unbindEmail()
            throws ResourceException {
        ClientResource uriObject = new ClientResource("${UCBaseUrl}users/${user_id}/email");
        uriObject.bindArgument("user_id", userId);
        try {
            uriObject.delete();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(uriObject.getTraceId(), e);
            throw e;
        }
    }

    /**
     * 取消绑定手机号
     */
    @WorkerThread
    @Override
    public void unbindMobile(String mobileCode)
            throws ResourceException {
        // Both the user path and the mobile_code query value are bound as placeholders.
        String uri = "${UCBaseUrl}users/${user_id}/mobile?mobile_code=${mobile_code}";
        ClientResource clientResource = new ClientResource(uri);
        clientResource.bindArgument("user_id", userId);
        clientResource.bindArgument("mobile_code", mobileCode);
        try {
            clientResource.delete();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public void unbindThirdUser(String sourcePlat)
            throws ResourceException {
        // The base URL depends on the platform, and the same sourcePlat value is also bound into
        // the path.
        String uri = MAFUri.getUCThirdAuthBaseUrl(sourcePlat) + "users/${user_id}/source_plats/${source_plat}";
        ClientResource clientResource = new ClientResource(uri);
        clientResource.bindArgument("user_id", userId);
        clientResource.bindArgument("source_plat", sourcePlat);
        try {
            clientResource.delete();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }


    @Override
    public void updateMobile(String verifyCodeType, String mobileCode)
            throws IllegalArgumentException, AccountException {
        // Delegates with a null old mobile code; the next overload then adds an empty JSON
        // payload.
        updateMobile(verifyCodeType, mobileCode, null);
    }

    @Override
    public void updateMobile(String verifyCodeType, String mobileCode, String oldValue)
            throws IllegalArgumentException, AccountException {
        updateMobile(verifyCodeType, mobileCode, oldValue, "");
    }

    @Override
    public void updateMobile(String verifyCodeType, String mobileCode, String theOldMobileCode, String theJsondata)
            throws IllegalArgumentException, AccountException {
        // Calls the proxy directly, so exceptions from it propagate unchanged.
        UCManager.getInstance().getUCManagerProxy().updateMobile(userId, verifyCodeType, mobileCode, theOldMobileCode, theJsondata);
    }

    @Override
    public boolean updatePassword(String oldPassword, String newPassword)
            throws IllegalArgumentException, AccountException {
        try {
            // The LoginResult returned by the password change is passed to
            // convertLoginResultToCurUser before returning true. A ResourceException is logged and
            // thrown as AccountException.
            LoginResult loginResult = UCManager.getInstance().getUCManagerProxy().updatePassword(userId, oldPassword, newPassword);
            UCManager.getInstance().convertLoginResultToCurUser(loginResult, null, null);
            return true;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    @Override
    public boolean updateRealmExInfo(Map<String, String> realmExInfoMap)
            throws AccountException {
        boolean result = false;
        // A null or empty map returns false with no request sent.
        if (realmExInfoMap != null && !realmExInfoMap.isEmpty()) {
            Map<String, Object> userInfoMap = new HashMap<>();
            userInfoMap.put("realm_exinfo", realmExInfoMap);
            updateUserInfoMap(userInfoMap);
            List<String> realmList = new ArrayList<>();
            Iterator<String> itr = realmExInfoMap.keySet().iterator();
            int offset = -1;
            while (itr.hasNext()) {
                String key = itr.next();
                // The realm is the key text before the last dot, so "a.b.title" gives "a.b". A key
                // with no dot, or one such as ".x" whose only dot is at index 0, contributes no
                // realm.
                offset = key.lastIndexOf(".");
                if (offset >= 1) {
                    key = key.substring(0, offset);
                    // Removes duplicates, so each realm is reloaded only once.
                    if (!realmList.contains(key)) {
                        realmList.add(key);
                    }
                }
            }

            for (String realm : realmList) {
                // Each realm found is reloaded from the server, so the merged realm info in the
                // cache and in userInfo reflects the update.
                getUserInfo(realm, true);
            }
            return true;
        }
        return result;
    }

    @Override
    public boolean updateUserExInfo(String realm, Map<String, String> exInfoMap)
            throws AccountException {
        if (exInfoMap == null) {
            // A null map is rejected with the unchecked IllegalArgumentException, not with
            // AccountException.
            throw new IllegalArgumentException();
        }
        Set<String> set = exInfoMap.keySet();
        Map<String, String> realmExInfoSet = new HashMap<>();
        //取出orgExInfo
        Map<String, String> orgExInfo = new HashMap<>();
        for (String value : set) {
            // Keys starting "org." go to org_exinfo with that prefix removed. Other keys go to
            // realm_exinfo only when realm is non-empty; with no realm they are left out.
            if (value.startsWith("org.")) {
                orgExInfo.put(value.replaceFirst("org.", ""), exInfoMap.get(value));
            } else {
                if (!TextUtils.isEmpty(realm)) {
                    realmExInfoSet.put(value, exInfoMap.get(value));
                }
            }
        }
        StringBuilder realmStringBuilder = new StringBuilder();
        if (realmExInfoSet.size() > 0) {
            for (String key : realmExInfoSet.keySet()) {
                // Each entry becomes "realm.key":"value"; for example, realm "r", key "k", value
                // "v" gives "r.k":"v". The trailing comma is removed after the loop.
                realmStringBuilder.append("\"").append(realm).append(".").append(key).append("\"")
                        .append(":").append("\"").append(realmExInfoSet.get(key))
                        .append("\",");
            }
            realmStringBuilder.deleteCharAt(realmStringBuilder.length() - 1);
        }
        StringBuilder orgStringBuilder = new StringBuilder();
        if (orgExInfo.size() > 0) {
            for (String key : orgExInfo.keySet()) {
                orgStringBuilder.append("\"").append(key).append("\"")
                        .append(":").append("\"").append(orgExInfo.get(key))
                        .append("\",");
            }
            // Drops the comma after the last org entry, just as for the realm block.
            orgStringBuilder.deleteCharAt(orgStringBuilder.length() - 1);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // With both parts present the body is
        // {"realm_exinfo":{"r.k":"v"},"org_exinfo":{"k2":"v2"}}; with both empty it is {}.
        if (realmExInfoSet.size() > 0) {
            builder.append("\"realm_exinfo\":{");
            builder.append(realmStringBuilder);
            builder.append("},");
        }
        if (orgExInfo.size() > 0) {
            builder.append("\"org_exinfo\":{");
            builder.append(orgStringBuilder);
            builder.append("}");
        }
        builder.append("}");

        updateUserInfoJson(builder.toString());
        // The reload passes the realm, so that realm's extension info is merged into the refreshed
        // user.
        getUserInfo(realm, true);
        return true;
    }


    @Override
    public void updateUserName(String userName)
            throws IllegalArgumentException, AccountException {
        // An empty name is rejected before any map is built or request is sent.
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException();
        }
        Map<String, Object> userInfoMap = new HashMap<>();
        userInfoMap.put("user_name", userName);
        updateUserInfoMap(userInfoMap);
        // A forced remote reload refreshes both the cache and userInfo with the new name.
        getUserInfo(true);
    }

    @Override
    public void updateUserNickName(String userNickName)
            throws AccountException {
        if (TextUtils.isEmpty(userNickName)) {
            throw new IllegalArgumentException();
        }
        Map<String, Object> userInfoMap = new HashMap<>();
        userInfoMap.put("nick_name", userNickName);
        updateUserInfoMap(userInfoMap);
        // Same reload as for the user name, so the new nick name is read back from the server into
        // the cache.
        getUserInfo(true);
    }
}
