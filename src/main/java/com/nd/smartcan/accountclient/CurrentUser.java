/*
 * Abstract logged-in user that account implementations fill in. It covers token data (login token,
 * MAC token, login and refresh times, service time), user details, and account changes such as
 * binding email, replacing the mobile, the password and the names. Only the methods with a throws
 * clause can report failures; the plain getters declare none.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 当前登录用户：令牌、用户信息与帐号操作。
 */
public abstract class CurrentUser {
    public abstract void bindEmail(String email) throws ResourceException;
    public abstract String getAccountType();
    public abstract List<Long> getAssociateUsers();
    public abstract long getLoginTime();
    public abstract String getLoginToken();
    public abstract MacToken getMacToken();
    public abstract String getMobile() throws ResourceException;
    public abstract long getPassportId();
    public abstract Date getRefreshTokenTime();
    /**
     * Roles are asked for per realm.
     */
    public abstract List<Role> getRoles(String realm) throws ResourceException;
    public abstract long getServiceTime();
    public abstract IThirdPlatformLoginInfo getTPLoginInfo();
    public abstract IThirdLoginParam getThirdLoginParam();
    public abstract String getThirdUsers() throws ResourceException;
    public abstract User getUser();
    public abstract long getUserId();
    /**
     * The getUserInfo overloads differ only in the arguments given: none, an isForceRemote flag,
     * or a realm together with that flag.
     */
    public abstract User getUserInfo() throws AccountException;
    public abstract User getUserInfo(String realm, boolean isForceRemote) throws AccountException;
    public abstract User getUserInfo(boolean isForceRemote) throws AccountException;
    public abstract Map relationAccount() throws ResourceException;
    /**
     * Switching the current node returns the resulting User and can fail in the data layer with
     * DaoException as well as in the account layer.
     */
    public abstract User setCurrentNode(long nodeId) throws DaoException, AccountException;
    public abstract void setDefaultUser() throws ResourceException;
    public abstract void unRegisterUser(String mobileCode) throws ResourceException;
    public abstract void unbindEmail() throws ResourceException;
    public abstract void unbindMobile(String mobileCode) throws ResourceException;
    public abstract void unbindThirdUser(String sourcePlat) throws ResourceException;
    /**
     * Each updateMobile overload adds one more string, first the old value and then a JSON data
     * string, and any of them may reject its arguments with IllegalArgumentException.
     */
    public abstract void updateMobile(String verifyCodeType, String mobileCode) throws IllegalArgumentException, AccountException;
    public abstract void updateMobile(String verifyCodeType, String mobileCode, String oldValue) throws IllegalArgumentException, AccountException;
    public abstract void updateMobile(String verifyCodeType, String mobileCode, String theOldMobileCode, String theJsondata) throws IllegalArgumentException, AccountException;
    /**
     * Reports the outcome both through its boolean and by throwing AccountException.
     */
    public abstract boolean updatePassword(String oldPassword, String newPassword) throws IllegalArgumentException, AccountException;
    /**
     * User extension info is written as string pairs under a named realm; updateRealmExInfo takes
     * the pairs only.
     */
    public abstract boolean updateRealmExInfo(Map<String, String> realmExInfoMap) throws AccountException;
    public abstract boolean updateUserExInfo(String realm, Map<String, String> exInfoMap) throws AccountException;
    public abstract void updateUserName(String userName) throws IllegalArgumentException, AccountException;
    public abstract void updateUserNickName(String userNickName) throws AccountException;
}
