/*
 * Base of the account implementations that UCManager forwards to. Subclasses supply login,
 * registration, token, session, environment and listener handling, and this class builds a few
 * concrete operations on top of them. The URL setters bind named arguments in GlobalHttpConfig.
 * getUserById serves an unexpired memory-cached user or asks the user DAO and writes the result
 * back to the cache. getCurrentUserId and isLogin both rest on getCurrentUser returning null when
 * nobody is logged in, and the nine-argument login encrypts the password through getUCManagerProxy
 * before handing off to loginWithEncrypt.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;

import androidx.annotation.NonNull;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * 帐号管理的实现基类：UCManager 把调用转给配置里的实现（UCOManager 或其他帐号体系）。
 */
public abstract class UCManagerBase {

    /**
     * 游客模式：未登录时的请求带上游客所在的组织名。
     */
    protected boolean guestMode;
    protected String guestOrgName;

    public void setCaptchaBaseUrl(String url) {
        // Each of the three setters writes one named GlobalHttpConfig argument; setCSBaseUrl's key
        // is ContentBaseUrl.
        GlobalHttpConfig.bindArgument("CaptchaBaseUrl", url);
    }

    public void setCSSessionUrl(String url) {
        GlobalHttpConfig.bindArgument("CSSessionUrl", url);
    }

    public void setCSBaseUrl(String url) {
        GlobalHttpConfig.bindArgument("ContentBaseUrl", url);
    }

    /**
     * 按编号取用户（appId 为领域，非默认领域时合并其扩展信息）：未要求从服务端取时先用内存中未过期的。
     */
    public User getUserById(long userId, String appId, boolean needFromServer) throws DaoException {
        // needFromServer true skips the memory cache entirely; otherwise only an entry not yet
        // expired counts, so an expired one falls through to the DAO.
        User user = needFromServer ? null : UCUserCacheManager.getInstance().userInfoFromMemoryNotExpiredWithUid(userId);
        if (user == null) {
            // The DAO also gets needFromServer, and its result refreshes the memory cache so the
            // next call can be served from memory.
            user = UCDaoFactory.getInstance().newUserDao().get(userId, appId, needFromServer);
            UCUserCacheManager.getInstance().updateUserInfo(user);
        }
        return user;
    }

    /**
     * UCManager.init calls this right after storing the configuration that holds this object.
     */
    public abstract void init();

    /**
     * tokenLogin and smsLogin report through LoginCallback rather than through a return value or a
     * thrown exception.
     */
    public abstract void tokenLogin(@NonNull String token, @NonNull LoginCallback callback);

    public abstract void smsLogin(String mobile, String opType, String validationCode, LoginCallback callback);

    public abstract String getIdentifyCodeUri(String type);

    /**
     * resetPassword answers with a boolean and can still throw; resetPasswordByEmail returns
     * nothing and throws ResourceException.
     */
    public abstract boolean resetPassword(String account, String mobile, String newPassword, String validationCode) throws IllegalArgumentException, AccountException;

    public abstract void resetPasswordByEmail(@NonNull String account, @NonNull String email, @NonNull String password, @NonNull String validationCode) throws ResourceException;

    /**
     * Registration comes in map and argument-list forms. The registerUser forms return a User,
     * while the registerUserByMobile and registerUserByEmail forms return nothing, and the email
     * forms fail with ResourceException instead of AccountException.
     */
    public abstract User registerUser(Map<String, Object> registerValueMap) throws IllegalArgumentException, AccountException;

    public abstract void registerUserByMobile(Map<String, Object> registerValueMap) throws AccountException;

    public abstract void registerUserByMobile(String countryCode, String mobile, String password, String realName, String loginName, String opentype, String platform, long sourcePlat, String validationCode) throws IllegalArgumentException, AccountException;

    public abstract void registerUserByEmail(@NonNull String loginName, @NonNull String password, Map<String, String> exInfo, @NonNull String realName, @NonNull String identifyCode) throws ResourceException;

    public abstract void registerUserByEmail(@NonNull String loginName, @NonNull String email, String mobile, long sourcePlat, @NonNull String password, @NonNull String nickname) throws ResourceException;

    public abstract User registerUser(String countryCode, String mobile, String password, String realName, String loginName, String opentype, String platform, long sourcePlat, String validationCode) throws IllegalArgumentException, AccountException;

    public abstract void registerUserByMobile(String countryCode, String mobile, String password, String realName, String loginName, String opentype, String platform, long sourcePlat, String validationCode, String email, String address) throws IllegalArgumentException, AccountException;

    public abstract UCEnv getEnv();

    /**
     * This login returns the LoginResult directly and declares no exception, unlike the
     * eight-argument login below, which returns nothing and throws ResourceException.
     */
    public abstract LoginResult login(String account, String password, LoginOptions loginOptions, String loginType);

    public abstract void loginSaml2(String samlRequest, String relayState) throws ResourceException;

    public abstract void logout(Context context, boolean hadShareToken) throws AccountException;

    public abstract void logoutForce();

    public abstract boolean setSso(boolean isSso);

    public abstract boolean isSso();

    public abstract void login(String account, String accountType, String password, String verifyCode, String organizationId, String realName, String idCard, LoginOptions loginOptions) throws ResourceException;

    public abstract boolean updateServerTime() throws AccountException;

    public abstract String getMACContent(IRequestDelegate iRequestDelegate, boolean isHttps);

    public abstract void copyToken() throws ResourceException;

    public abstract UserSortWeight getSearchUserSortWeight();

    public abstract void setSearchUserSortWeight(UserSortWeight userSortWeight);

    public abstract boolean validateToken(String token) throws AccountException;

    /**
     * Login strategies such as DefaultLogin are registered under a name here.
     */
    public abstract void setLogin(String name, Login login);

    public abstract boolean sendSMSCodeToUser(String name, String account, SMSOpType opType, String address, String udid, String subject, String body) throws AccountException;

    /**
     * Third-platform login and bind each come as a blocking form that throws ResourceException and
     * a LoginCallback form that throws nothing.
     */
    public abstract void loginThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName) throws ResourceException;

    public abstract void loginThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName, LoginCallback callback);

    public abstract void bindThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName) throws ResourceException;

    public abstract void bindThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName, LoginCallback callback);

    public abstract void setCsDownPreHostAgent(String proxySerial, String andApi);

    public abstract String getCsDownPreHostAgent();

    /**
     * setEnv and setUcEnv both take a UCEnv; getEnv above returns one.
     */
    public abstract void setEnv(UCEnv ucenv);

    public abstract void setBaseUrl(String url);

    public abstract void loginWithEncrypt(String userName, String password, LoginOptions loginOptions, String loginType, String organization, String uid, String idCard, String extraInfo, LoginCallback callback);

    public abstract SessionResult getSession(int sessionType, String sessionID) throws ResourceException;

    public abstract void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo thirdPlatFormLoginInfo, IThirdLoginParam param);

    /**
     * Reports only through its LoginCallback.
     */
    public abstract void loginThirdPlatform(String appKey, long anInt, String distributeServer, String vSign, String vNonce, String vTime, LoginCallback ndLoginCallback);

    /**
     * Like updateServerTime, reports success through a boolean and can also throw
     * AccountException.
     */
    public abstract boolean refreshToken() throws AccountException;

    public abstract void setCurrentUser(long uid) throws AccountException;

    public abstract void clearCache();

    /**
     * Invalid-token listeners can be added and removed by listener or per UC name; guest listeners
     * only per UC name.
     */
    public abstract void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener);

    public abstract void unregisterInvalidTokenListener(String specificUc);

    public abstract void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener);

    public abstract void registerInvalidTokenListener(String specificUc, OnInvalidTokenListener onInvalidTokenListener);

    public abstract void unregisterGuestListener(String specificUc);

    public abstract void registerGuestListener(String specificUc, OnGuestListener onGuestListener);

    public abstract void clearLoginState();

    public abstract void clearLogin();

    public abstract void clearLogin(boolean clearUcState);

    public abstract void setUCManagerProxy(UCManagerProxy ucManagerProxy);

    /**
     * The proxy returned here supplies the encrypt step used by the nine-argument login below, and
     * UCManager hands out the same call through getUCManagerProxy.
     */
    public abstract UCManagerProxy getUCManagerProxy();

    public abstract boolean hadShareToken();

    public abstract void setUcEnv(UCEnv env);

    public abstract boolean isloginThirdPlatform();

    public abstract void onDestroy();

    /**
     * Return null when no user is logged in: getCurrentUserId then gives 0 and isLogin false, with
     * no other check.
     */
    public abstract CurrentUser getCurrentUser();

    /**
     * 当前用户编号，未登录时为 0。
     */
    public long getCurrentUserId() {
        CurrentUser currentUser = getCurrentUser();
        return currentUser == null ? 0L : currentUser.getUserId();
    }

    public boolean isLogin() {
        // Logged in means only a non-null getCurrentUser; no token is checked here.
        return getCurrentUser() != null;
    }

    /**
     * 异步登录，密码经代理加密后登录。
     */
    public void login(String loginKey, String password, LoginOptions loginOption, String appName,
                      String verifyCodeSessionId, String verifyCode, String imgVerifyCode, String identifyCode,
                      LoginCallback callback) throws IllegalArgumentException {
        // Only the password is transformed, through the proxy's encrypt, and the remaining
        // arguments pass through unchanged; a null proxy makes this throw NullPointerException.
        loginWithEncrypt(loginKey, getUCManagerProxy().encrypt(password), loginOption, appName, verifyCodeSessionId,
                verifyCode, imgVerifyCode, identifyCode, callback);
    }
}
