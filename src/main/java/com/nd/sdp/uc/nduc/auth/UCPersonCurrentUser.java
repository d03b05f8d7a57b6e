/*
 * Exposes the signed-in personal account through the CurrentUser contract by delegating to the
 * UcSdk session's person user. It is a singleton that holds only a cached User keyed by user id.
 * getUserInfo copies the SDK's current user info onto that cached object. Many contract methods
 * throw the unsupported-operation exception from AuthUtil or return fixed values. Its account type
 * "person" is the value UCOrgCurrentUser.updatePassword checks before delegating password changes
 * here.
 */
package com.nd.sdp.uc.nduc.auth;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.bean.CurrentUserInfo;
import com.nd.uc.account.interfaces.ICurrentUser;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UCPersonCurrentUser extends CurrentUser {
    private static final String TAG = UCPersonCurrentUser.class.getSimpleName();
    /**
     * Cached User shared by getUser and getUserInfo; replaced when the session's user id changes.
     */
    private User mUser;

    private UCPersonCurrentUser() {
    }

    /**
     * Holder-class singleton: the instance is created on the first call, under JVM class
     * initialisation.
     */
    public static UCPersonCurrentUser getInstance() {
        return SingletonInner.INSTANCE;
    }

    @Override
    public void bindEmail(String email) throws ResourceException {
        try {
            // Same profile-field call as the org variant, but on the person user; unbindEmail
            // sends an empty value.
            UcSdk.getSession().getPersonUser().updateProfileField(1, email, "", null);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwResourceException(e);
        }
    }

    @Override
    public String getAccountType() {
        // Fixed value, not read from the session.
        return "person";
    }

    @Override
    public List<Long> getAssociateUsers() {
        // Personal accounts report no associated users; the empty list is immutable, so callers
        // cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public long getLoginTime() {
        return 0;
    }

    @Override
    public MacToken getMacToken() {
        return null;
    }

    @Deprecated
    @Override
    public String getLoginToken() {
        // Token, roles, mobile, service time and third-party getters are unsupported and always
        // throw, whereas the org variant returns defaults.
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public String getMobile() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public long getPassportId() {
        return 0;
    }

    @Override
    public Date getRefreshTokenTime() {
        return null;
    }

    @Override
    public List<Role> getRoles(String s) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public long getServiceTime() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public IThirdPlatformLoginInfo getTPLoginInfo() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public IThirdLoginParam getThirdLoginParam() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public String getThirdUsers() throws ResourceException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public User getUser() {
        // With no person user the id is 0, so a User(0) is cached and returned.
        long uid = getUserId();
        if (mUser == null || mUser.getUid() != uid) {
            mUser = new User(uid);
        }
        return mUser;
    }

    @Override
    public long getUserId() {
        ICurrentUser personUser = UcSdk.getSession().getPersonUser();
        if (personUser == null) {
            return 0;
        }
        // Reads the id from the live session each call; 0 means no person user is signed in.
        return personUser.getCurrentUserId();
    }

    @Override
    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    @Override
    public User getUserInfo(boolean refresh) throws AccountException {
        return getUserInfo("", refresh);
    }

    @Override
    public User getUserInfo(String s, boolean refresh) throws AccountException {
        // The local variable shadows the field but holds the same cached object, so the fields set
        // below update the cached User. With no person user that User is returned with only its
        // uid.
        User mUser = getUser();
        try{
            ICurrentUser personUser = UcSdk.getSession().getPersonUser();
            if(personUser == null){
                return mUser;
            }
            // Copies nickname variants, mobile, email and the two bind flags. The refresh flag and
            // the string argument are not passed to the SDK.
            CurrentUserInfo userInfo = personUser.getUserInfo();
            mUser.setNickName(userInfo.getNickName());
            mUser.setNickNameShort(userInfo.getNickNameShort());
            mUser.setNickNameFull(userInfo.getNickNameFull());
            mUser.setMobile(userInfo.getMobile());
            mUser.setEmail(userInfo.getEmail());
            mUser.setIsbindMobile(userInfo.isBindMobile());
            mUser.setIsbindEmail(userInfo.isBindEmail());
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        }
        return mUser;
    }

    @Override
    public Map relationAccount() throws ResourceException {
        return null;
    }

    @Override
    public User setCurrentNode(long l) throws DaoException, AccountException {
        return null;
    }

    @Override
    public void setDefaultUser() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void unbindEmail() throws ResourceException {
        try{
            UcSdk.getSession().getPersonUser().updateProfileField(1, "", "", null);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwResourceException(e);
        }
    }

    @Override
    public void unRegisterUser(String s) throws ResourceException {

    }

    @Override
    public void unbindMobile(String s) throws ResourceException {
    }

    @Override
    public void unbindThirdUser(String s) throws ResourceException {
    }

    @Override
    public void updateMobile(String areaCode, String mobile, String password) throws IllegalArgumentException, AccountException {
        updateMobile(areaCode, mobile, password, "");
    }

    @Override
    public void updateMobile(String areaCode, String mobile) throws IllegalArgumentException, AccountException {
        updateMobile(areaCode, mobile, "", "");
    }

    @Override
    public void updateMobile(String areaCode, String mobile, String password, String verifyKey) throws IllegalArgumentException, AccountException {
        // areaCode is not forwarded; the SDK receives only mobile, password and verifyKey.
        ICurrentUser personUser = UcSdk.getSession().getPersonUser();
        try{
            personUser.updateMobile(mobile, password, verifyKey);
        }catch (NdUcSdkException e){
            throw AuthUtil.throwAccountException(e);
        }
    }

    @Override
    public boolean updateRealmExInfo(Map<String, String> map) throws AccountException {
        return false;
    }

    @Override
    public boolean updatePassword(String oldPassword, String newPassword) throws IllegalArgumentException, AccountException {
        try {
            UcSdk.getSession().getPersonUser().updatePassword(oldPassword, newPassword);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        }
        return true;
    }

    @Override
    public boolean updateUserExInfo(String s, Map<String, String> map) throws AccountException {
        return false;
    }

    @Override
    public void updateUserName(String userName) throws IllegalArgumentException, AccountException {
        try {
            // Unlike the org variant, no profile reload follows, so the cached User keeps its old
            // data until getUserInfo runs again.
            UcSdk.getSession().getPersonUser().updateLoginName(userName);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        }
    }

    @Override
    public void updateUserNickName(String userNickName) throws AccountException {
        try {
            // Only the nickname is set; the other profile arguments are null. The cached User is
            // not reloaded afterwards.
            UcSdk.getSession().getPersonUser().updateProfile(null, userNickName, null, null);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        }
    }

    /**
     * Private helpers that log a warning or forward to AuthUtil's exception conversion.
     */
    private void logError(Exception e) {
        Logger.w(TAG, e.getMessage());
    }

    private AccountException convertAccountException(ResourceException e) {
        return AuthUtil.convertAccountException(e);
    }

    private static class SingletonInner {
        private static final UCPersonCurrentUser INSTANCE = new UCPersonCurrentUser();
    }
}
