/*
 * Operations tied to the signed-in user: reading and reloading profile data, updating single
 * fields, linking accounts and switching organisation. It also lists applications, users,
 * organisations and third-party accounts. Every list, load and update method declares
 * NdUcSdkException. Plain getters such as getAccountId, getCurrentUserId and getLastLoginTime do
 * not.
 */
package com.nd.uc.account.interfaces;

import androidx.annotation.NonNull;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.ApplicationItem;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.bean.MacToken2;
import com.nd.uc.account.bean.OrgSummary;
import com.nd.uc.account.bean.ThirdPartyAccount;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface ICurrentUser {
    /**
     * String codes naming kinds of account, from person and org to guest, third-party login and
     * current user.
     */
    String ACCOUNT_TYPE_PERSON = "person";
    String ACCOUNT_TYPE_ORG = "org";
    String ACCOUNT_TYPE_GUEST = "guest";
    String ACCOUNT_TYPE_ORG_AND_PERSON = "org_and_person";
    String ACCOUNT_TYPE_THIRD_LOGIN = "third_login";
    String ACCOUNT_TYPE_CURRENT_USER = "current_user";

    /**
     * 获取当前用户的名字
     * @return 当前用户的名字
     */
    String getUserName();

    /**
     * 获取账号类型的短名称
     * @return 当前用户账号类型的短名称
     */
    String getAccountTypeName(@AccountType int type);

    /**
     * Takes an int status filter, the same type that ApplicationItem.getStatus returns, plus page
     * number and page size.
     */
    List<ApplicationItem> listApplications(int status, int page, int size) throws NdUcSdkException;

    /**
     * Unlike listApplications, this also takes a free-form map of extra parameters beside page and
     * size.
     */
    List<User> listUsers(int page, int size, Map<String, Object> extraParams) throws NdUcSdkException;

    List<ApplicationItem> getApplicationsByIds(List<String> appIds) throws NdUcSdkException;

    String getAccountId();

    void switchOrg(String orgCode) throws NdUcSdkException;

    void bindAccount(String loginName, String password, String type, String code) throws NdUcSdkException;

    void logout() throws NdUcSdkException;

    void updateLoginName(String loginName) throws NdUcSdkException;

    void updateProfileField(int type, String value, String password, Map<String, Object> extras) throws NdUcSdkException;

    void updateAvatar(String fileID) throws NdUcSdkException;

    void updateEmail(String email, String password) throws NdUcSdkException;

    void updatePassword(String oldPassword, String newPassword) throws NdUcSdkException;

    void updateMobile(String mobile, String password, String code) throws NdUcSdkException;

    void updateProfile(String gender, String nickname, String age, String signature) throws NdUcSdkException;

    @NonNull CurrentUserInfo getUserInfo() throws NdUcSdkException;

    void setLanguage(String language) throws NdUcSdkException;

    List<ThirdPartyAccount> listThirdPartyAccounts() throws NdUcSdkException;

    void setRegion(String region) throws NdUcSdkException;

    void updateExtInfo(Map<String, Object> extraInfo) throws NdUcSdkException;

    /**
     * Returns a MacToken2 and, unlike the profile calls, declares no exception.
     */
    MacToken2 getPreferences();

    long getLastLoginTime();

    /**
     * getUserInfo takes no arguments, while this one accepts request parameters. Both are declared
     * never to return null.
     */
    @NonNull CurrentUserInfo loadUserInfo(Map<String, Object> reqParams) throws NdUcSdkException;

    /**
     * Declared to throw, so checking login state can fail with NdUcSdkException rather than just
     * return false.
     */
    boolean isLoggedIn() throws NdUcSdkException;

    /**
     * 获取当前用户的SESSION。
     * @return 当前用户的SESSION字符串
     *
     * @throws NdUcSdkException
     */
    String getSessionToken() throws NdUcSdkException;

    List<OrgSummary> listOrgs() throws NdUcSdkException;

    long getCurrentUserId();

    long getServiceTime();

    /**
     * Source-only marker used on getAccountTypeName's parameter. It is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AccountType {}
}
