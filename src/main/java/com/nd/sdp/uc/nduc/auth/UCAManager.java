/*
 * Acts as an account manager backed by the newer UcSdk and as the MAC content calculator for
 * outgoing requests. init builds and initialises UcSdk, then registers this object with
 * SecurityDelegate both as the MAC calculator and, through a final-before-send handler, as the
 * source of each request's Authorization header. The handler calls getMACContent, which reads the
 * current user through getCurrentUser, so a request is signed only while UcSdk reports a signed-in
 * user with a MAC token. getCurrentUser and getCurrentUserId query UcSdk's account manager on
 * every call and keep no state in this class.
 */
package com.nd.sdp.uc.nduc.auth;

import android.content.Context;
import androidx.annotation.NonNull;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.Login;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.OnGuestListener;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCOManager;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.UCManagerBase;
import com.nd.smartcan.accountclient.UserSortWeight;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.account.UcAccountSdk;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.interfaces.ICurrentUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Implementing ICalculateMACContent lets SecurityDelegate call getMACContent on this instance once
 * init has registered it.
 */
public class UCAManager extends UCManagerBase implements ICalculateMACContent {

    private static final String TAG = "UCAManager";

    @Override
    public void init() {
        // UcSdk is configured and initialised before the security delegates are registered, so any
        // request that reaches them runs after this setup.
        UcSdk.builder()
                .setAppId("YOUR_APP_ID")
                .setAccountType("org")
                .setGatewayUrl("https://gateway.service.example/v1.1/")
                .setContext(AppContextUtils.getContext())
                .setUcServerUrl("https://auth.service.example")
                .build()
                .init();
        // Every request is signed with the signed-in user's MAC token, as UCOManager's
        // initSecurityDelegate does for its own users.
        SecurityDelegate.getInstance().setCalculateMACContent(this);
        // Runs as the last step before each request is sent. It parses the MAC JSON back and
        // rewrites it as MAC id="<access_token>",nonce="<nonce>",mac="<mac>"; for example, token
        // t1, nonce 5:Ab3dE5gH and mac m give MAC id="t1",nonce="5:Ab3dE5gH",mac="m".
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(new IFinalBeforeSendHandler() {
            @Override
            public void handle(IExtendedRequestDelegate delegate) {
                // The false isHttps flag has no effect, because getMACContent never reads that
                // parameter.
                String macContent = getMACContent(delegate, false);
                if (macContent == null) {
                    return; // 非登录状态
                }
                try {
                    // If any of the three keys is missing, getString throws JSONException. The
                    // warning is logged and the request goes out without an Authorization header.
                    JSONObject mac = new JSONObject(macContent);
                    delegate.setRequestHead("Authorization", "MAC id=\"" + mac.getString("access_token")
                            + "\",nonce=\"" + mac.getString("nonce") + "\",mac=\"" + mac.getString("mac") + "\"");
                } catch (JSONException e) {
                    Logger.w(TAG, "getMACContent:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void tokenLogin(@NonNull String token, @NonNull LoginCallback callback) {
    }

    @Override
    public void smsLogin(String mobile, String opType, String validationCode, LoginCallback callback) {
    }

    @Override
    public String getIdentifyCodeUri(String type) {
        return null;
    }

    @Override
    public boolean resetPassword(String account, String mobile, String newPassword, String validationCode) throws IllegalArgumentException, AccountException {
        return false;
    }

    @Override
    public void resetPasswordByEmail(@NonNull String account, @NonNull String email, @NonNull String password, @NonNull String validationCode) throws ResourceException {

    }

    @Override
    public User registerUser(Map<String, Object> registerValueMap) throws IllegalArgumentException, AccountException {
        return null;
    }

    @Override
    public void registerUserByMobile(Map<String, Object> registerValueMap) throws AccountException {

    }

    @Override
    public void registerUserByMobile(String countryCode, String mobile, String password, String realName, String loginName, String opentype, String platform, long sourcePlat, String validationCode) throws IllegalArgumentException, AccountException {

    }

    @Override
    public void registerUserByEmail(@NonNull String loginName, @NonNull String password, Map<String, String> exInfo, @NonNull String realName, @NonNull String identifyCode) throws ResourceException {

    }

    @Override
    public void registerUserByEmail(@NonNull String loginName, @NonNull String email, String mobile, long sourcePlat, @NonNull String password, @NonNull String nickname) throws ResourceException {

    }

    @Override
    public User registerUser(String countryCode, String mobile, String password, String realName, String loginName, String opentype, String platform, long sourcePlat, String validationCode) throws IllegalArgumentException, AccountException {
        return null;
    }

    @Override
    public void registerUserByMobile(String countryCode, String mobile, String password, String realName, String loginName, String opentype, String platform, long sourcePlat, String validationCode, String email, String address) throws IllegalArgumentException, AccountException {

    }

    @Override
    public UCEnv getEnv() {
        return null;
    }

    @Override
    public LoginResult login(String account, String password, LoginOptions loginOptions, String loginType) {
        return null;
    }

    @Override
    public void loginSaml2(String samlRequest, String relayState) throws ResourceException {

    }

    @Override
    public void logout(Context context, boolean hadShareToken) throws AccountException {

    }

    @Override
    public void logoutForce() {

    }

    @Override
    public boolean setSso(boolean isSso) {
        return false;
    }

    @Override
    public boolean isSso() {
        return false;
    }

    @Override
    public void login(String account, String accountType, String password, String verifyCode, String organizationId, String realName, String idCard, LoginOptions loginOptions) throws ResourceException {

    }

    @Override
    public boolean updateServerTime() throws AccountException {
        return false;
    }

    /**
     * Returns null when there is no current user or that user has no MAC token, which the send
     * handler treats as signed out. Otherwise it returns a JSON string with access_token, mac and
     * nonce.
     */
    @Override
    public String getMACContent(IRequestDelegate iRequestDelegate, boolean isHttps) {
        // The signed-in user's token signs the request as UCOManager signs it: the nonce (server
        // time and a random code), method, URI and host, under the token's MAC key.
        CurrentUser user = getCurrentUser();
        // getCurrentUser logs a warning whenever nobody is signed in, so each unsigned request
        // adds one log line.
        MacToken token = user == null ? null : user.getMacToken();
        if (token == null) {
            return null;
        }
        // A new nonce is made on every call: UcAccountSdk's server time, a colon, then an
        // 8-character code from UCUtil.generateMixRandomCode, e.g. "5:Ab3dE5gH".
        String nonce = UcAccountSdk.getInstance().getServerTime() + ":" + UCUtil.generateMixRandomCode(8);
        // Every part ends with a newline, the host included. For GET, URI /a and host h the signed
        // text is "5:Ab3dE5gH\nGET\n/a\nh\n", and changing the order or separators changes every
        // MAC produced.
        String content = nonce + "\n" + UCUtil.methodToString(iRequestDelegate.getMethod()) + "\n"
                + iRequestDelegate.getURI() + "\n" + iRequestDelegate.getHost() + "\n";
        // The mac is computed by UCOManager.hmacSha256Base64 over that text with the token's MAC
        // key. The same nonce goes into the JSON, so the header carries exactly the value that was
        // signed.
        return String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}",
                token.getAccessToken(), UCOManager.hmacSha256Base64(content, token.getMacKey()), nonce);
    }

    @Override
    public void copyToken() throws ResourceException {

    }

    @Override
    public UserSortWeight getSearchUserSortWeight() {
        return null;
    }

    @Override
    public void setSearchUserSortWeight(UserSortWeight userSortWeight) {

    }

    @Override
    public boolean validateToken(String token) throws AccountException {
        return false;
    }

    @Override
    public void setLogin(String name, Login login) {

    }

    @Override
    public boolean sendSMSCodeToUser(String name, String account, SMSOpType opType, String address, String udid, String subject, String body) throws AccountException {
        return false;
    }

    @Override
    public void loginThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName) throws ResourceException {

    }

    @Override
    public void loginThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName, LoginCallback callback) {

    }

    @Override
    public void bindThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName) throws ResourceException {

    }

    @Override
    public void bindThirdPlatformToUc(String platform, String openId, String accessToken, String refreshToken, String openName, LoginCallback callback) {

    }

    @Override
    public void setCsDownPreHostAgent(String proxySerial, String andApi) {

    }

    @Override
    public String getCsDownPreHostAgent() {
        return null;
    }

    @Override
    public void setEnv(UCEnv ucenv) {

    }

    @Override
    public void setBaseUrl(String url) {

    }

    @Override
    public void loginWithEncrypt(String userName, String password, LoginOptions loginOptions, String loginType, String organization, String uid, String idCard, String extraInfo, LoginCallback callback) {

    }

    @Override
    public SessionResult getSession(int sessionType, String sessionID) throws ResourceException {
        return null;
    }

    @Override
    public void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo thirdPlatFormLoginInfo, IThirdLoginParam param) {

    }

    @Override
    public void loginThirdPlatform(String appKey, long anInt, String distributeServer, String vSign, String vNonce, String vTime, LoginCallback ndLoginCallback) {

    }

    @Override
    public boolean refreshToken() throws AccountException {
        return false;
    }

    @Override
    public void setCurrentUser(long uid) throws AccountException {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {

    }

    @Override
    public void unregisterInvalidTokenListener(String specificUc) {

    }

    @Override
    public void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {

    }

    @Override
    public void registerInvalidTokenListener(String specificUc, OnInvalidTokenListener onInvalidTokenListener) {

    }

    @Override
    public void unregisterGuestListener(String specificUc) {

    }

    @Override
    public void registerGuestListener(String specificUc, OnGuestListener onGuestListener) {

    }

    @Override
    public void clearLoginState() {

    }

    @Override
    public void clearLogin() {

    }

    @Override
    public void clearLogin(boolean clearUcState) {

    }

    /**
     * Returns 0 when UcSdk has no current user, so 0 stands for signed out. Otherwise the id comes
     * straight from UcSdk, not from the CurrentUser that getCurrentUser returns.
     */
    @Override
    public long getCurrentUserId() {
        ICurrentUser user = UcSdk.getAccountManager().getCurrentUser();
        return user == null ? 0L : user.getCurrentUserId();
    }

    @Override
    public void setUCManagerProxy(UCManagerProxy ucManagerProxy) {

    }

    @Override
    public UCManagerProxy getUCManagerProxy() {
        return null;
    }

    @Override
    public boolean hadShareToken() {
        return false;
    }

    @Override
    public void setUcEnv(UCEnv env) {

    }

    @Override
    public boolean isloginThirdPlatform() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public CurrentUser getCurrentUser() {
        ICurrentUser currentUser = UcSdk.getAccountManager().getCurrentUser();
        if (currentUser == null) {
            Logger.w(TAG, "当前用户未登录！");
            return null;
        }
        // Whenever UcSdk has a current user, the UCOrgCurrentUser singleton is returned, whatever
        // that user's id; no CurrentUser is built from the ICurrentUser just read.
        return UCOrgCurrentUser.getInstance();
    }
}
