package com.nd.uc.account.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.callback.AuthCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IAuthenticationManager {
    /**
     * Numbered 1 to 3 for the ExchangeType marker, which is source-only and checks nothing at
     * runtime.
     */
    int EXCHANGE_TYPE_BIND = 1;
    int EXCHANGE_TYPE_UNBIND = 2;
    int EXCHANGE_TYPE_CHANGE = 3;

    /**
     * Login-name types are plain strings, so a misspelled value is not caught at compile time.
     */
    String LOGIN_NAME_MOBILE = "mobile";
    String LOGIN_NAME_EMAIL = "email";
    String LOGIN_NAME_USER_NAME = "user_name";
    String LOGIN_NAME_ORG_USER_CODE = "org_user_code";
    String LOGIN_NAME_UNIFIED = "101_login_name";

    /**
     * 注册。
     * <p/>
     * 用于注册新的用户登录帐号。注册成功后，用户可以使用其登录帐号进行登录。
     *
     * @param account 登录帐号。如果 accountType 是 "mobile"，则为手机号 如果 accountType 是 "email"，则为邮箱地址
     * @param password 登录密码。
     * @param accountType 帐号类型。取 "mobile" 或者 "email" 如果 accountType 是 "mobile"，则为手机号 如果
     *            accountType 是 "email"，则为邮箱地址
     * @param invitationCode 激活新用户帐号的邀请码，可跳过，传null
     * @param operationToken 之前发送验证码接口调用成功获得的操作令牌
     * @param verificationCode
     * @throws NdUcSdkException
     */
    @WorkerThread
    void registerAccount(String account, String password, String accountType,
                         String invitationCode, String operationToken, String verificationCode)
                        throws NdUcSdkException;

    /**
     * 发送验证码。
     * <p/>
     * 用于向手机、邮箱等用户设备发送验证码。
     *
     * @throws NdUcSdkException
     */
    @WorkerThread
    void sendVerifyCode(@NonNull String type) throws NdUcSdkException;

    /**
     * 恢复密码
     *
     * @param account 修改密码的账号
     * @param newPassword 新密码
     * @param type 账号类型
     * @param extraParams 其他参数
     * @throws NdUcSdkException
     */
    @WorkerThread
    void recoverPassword(@NonNull String account, @NonNull String newPassword, @NonNull String type,
                         Map<String, Object> extraParams) throws NdUcSdkException;

    /**
     * 第三方平台登录
     * @throws NdUcSdkException
     */
    @WorkerThread
    void loginWithThirdParty(@NonNull String accessToken, @NonNull String openid, String platform,
                             Map<String, Object> extras) throws NdUcSdkException;

    /**
     * Unlike loginWithThirdParty, this takes no platform argument.
     */
    @WorkerThread
    void bindThirdParty(@NonNull String accessToken, @NonNull String openid, Map<String, Object> extras) throws NdUcSdkException;

    /**
     * 手机或邮箱登录
     * @throws NdUcSdkException
     */
    @WorkerThread
    void loginByAccount(@NonNull String operationToken, @NonNull String verificationCode, Map<String, Object> extras) throws NdUcSdkException;

    @WorkerThread
    void loginWithToken(String accountType) throws NdUcSdkException;

    /**
     * 用于刷新access token。
     * <p/>
     * Access token 时效较短。当要继续调用 REST API 访问用户资源时，可以刷新 access token。
     *
     * @throws NdUcSdkException
     */
    @WorkerThread
    void refreshToken(String refreshToken) throws NdUcSdkException;

    /**
     * 修改密码。
     * <p>
     * 用该接口修改用户登录帐号的密码。
     *
     * @param oldPassword 旧密码，存在由业务决定字段名，也可传空串。
     * @param newPassword 修改密码的新密码
     * @param type 账号类型  email, phone
     * @throws NdUcSdkException
     */
    void changePassword(String oldPassword, String newPassword, String type, Map<String, Object> extraParams) throws NdUcSdkException;


    /**
     * As with registerAccount, operationToken comes from an earlier successful send of a
     * verification code.
     */
    @WorkerThread
    void loginByCode(String operationToken, String verificationCode, String password, String type, Map<String,Object> extraParams) throws NdUcSdkException;

    @WorkerThread
    void loginByPassword(String account, String password, String type, String camouflageAccount) throws NdUcSdkException;

    @WorkerThread
    void bindLoginName(int extype, long uid, String account, long bindType, String newAccount) throws NdUcSdkException;

    @WorkerThread
    void resetPassword(@NonNull String verificationType, @NonNull String resetToken, @NonNull String newPassword, Map<String, Object> extraParams) throws NdUcSdkException;

    void logout() throws NdUcSdkException;

    void setAuthCallback(AuthCallback callback);

    String getAccessToken();

    long getServiceTime();

    /**
     * Takes numeric user and org ids. ICurrentUser.switchOrg takes an org code string instead.
     */
    @WorkerThread
    void switchOrg(long userId, long orgId) throws NdUcSdkException;

    @WorkerThread
    void unregister(String code) throws NdUcSdkException;

    @Nullable
    ICurrentUser getCurrentUser();

    @Nullable
    ICurrentUser getLoggedInUser();

    void clearSession();

    @Nullable
    ICurrentUser getCachedUser();

    @Nullable
    ICurrentUser peekCurrentUser();

    @WorkerThread
    void syncUserInfo() throws NdUcSdkException;

    @WorkerThread
    ApplicationItem applyForApplication(long appId, long applyOrgId, Map<String, Object> reqParams) throws NdUcSdkException;

    /**
     * Both markers have SOURCE retention, so they are gone after compilation and only source tools
     * see them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginNameType {}

    @Retention(RetentionPolicy.SOURCE)
    @interface ExchangeType {}
}
