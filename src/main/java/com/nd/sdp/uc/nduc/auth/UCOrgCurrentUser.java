/*
 * Exposes the signed-in organisation account through the CurrentUser contract by delegating to the
 * UcSdk session's org user. It is a lazily built singleton whose constructor loads associated user
 * ids once from preferences. Getters read the live session each time and return 0, an empty
 * string, null or epoch dates when no org user exists. Profile, mobile and password updates call
 * the SDK and map NdUcSdkException into the framework's AccountException or ResourceException
 * through AuthUtil. Several contract methods are no-ops or return null or false.
 */
package com.nd.sdp.uc.nduc.auth;

import android.text.TextUtils;

import com.nd.sdp.uc.nduc.util.PreferencesConfig;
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
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.DaoSession;
import com.nd.uc.account.bean.MacToken2;
import com.nd.uc.account.interfaces.ICurrentUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UCOrgCurrentUser extends CurrentUser {
    private static final String TAG = UCOrgCurrentUser.class.getSimpleName();
    /**
     * Cached User, reused while the session's user id stays the same; getUserInfo fills it in.
     */
    private User mUser;
    /**
     * Filled only in the constructor, so preference changes made later are not picked up.
     */
    private List<Long> mAssociateUsers = new ArrayList<>();

    private UCOrgCurrentUser() {
        // The preference holds comma-separated ids; "12,abc,34" gives [12, 34]. Entries that fail
        // Long.parseLong, including empty ones, are skipped with a warning instead of aborting the
        // load.
        String users = PreferencesConfig.getInstance(AppContextUtils.getContext()).getUserItems();
        if (!TextUtils.isEmpty(users)) {
            String[] userList = TextUtils.split(users, ",");
            for (String user : userList) {
                try {
                    long uid = Long.parseLong(user);
                    mAssociateUsers.add(uid);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * The holder class is initialised on the first call, so preferences are read only then, and
     * JVM class initialisation ensures a single instance.
     */
    public static UCOrgCurrentUser getInstance() {
        return SingletonInner.INSTANCE;
    }

    @Override
    public void bindEmail(String email) throws ResourceException {
        try {
            // Passes the email as the value of profile field 1. unbindEmail sends an empty value
            // to the same field.
            UcSdk.getSession().getOrgUser().updateProfileField(1, email, "", null);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwResourceException(e);
        }
    }

    @Override
    public String getAccountType() {
        // Returns the org user's account id as the account type.
        return UcSdk.getSession().getOrgUser().getAccountId();
    }

    @Override
    public List<Long> getAssociateUsers() {
        return mAssociateUsers;
    }

    @Override
    public long getLoginTime() {
        // Every session-backed getter re-reads the org user, so it reflects logins and logouts
        // made after this singleton was built.
        ICurrentUser orgUser = UcSdk.getSession().getOrgUser();
        if (orgUser == null) {
            return 0;
        }
        return orgUser.getLastLoginTime();
    }

    @Override
    public String getLoginToken() {
        ICurrentUser orgUser = UcSdk.getSession().getOrgUser();
        if (orgUser == null) {
            return "";
        }
        String token = "";
        try {
            // On SDK failure the stack trace is printed and an empty token is returned, the same
            // result as having no org user.
            token = orgUser.getSessionToken();
        } catch (NdUcSdkException e) {
            e.printStackTrace();
        }
        return token;
    }

    @Override
    public String getMobile() throws ResourceException {
        return null;
    }

    @Override
    public MacToken getMacToken() {
        // Builds a new MacToken from the SDK's MacToken2 on each call, so changes to the returned
        // object do not reach the session. The service time and expiry are read as epoch
        // milliseconds for Date.
        ICurrentUser orgUser = UcSdk.getSession().getOrgUser();
        if (orgUser == null) {
            return null;
        }
        MacToken2 preferences = orgUser.getPreferences();
        if (preferences == null) {
            return null;
        }
        MacToken macToken = new MacToken();
        macToken.setAccessToken(preferences.getAccessToken());
        macToken.setCurrentTime(new Date(preferences.getServiceTime()));
        macToken.setExpireAt(new Date(preferences.getExpireAt()));
        macToken.setMacAlgorithm(preferences.getMacAlgorithm());
        macToken.setMacKey(preferences.getMacKey());
        macToken.setRefreshToken(preferences.getRefreshToken());
        return macToken;
    }

    @Override
    public long getPassportId() {
        return 0;
    }

    @Override
    public Date getRefreshTokenTime() {
        // Uses the last login time as the refresh time; with no org user it returns the epoch
        // instead of null.
        ICurrentUser orgUser = UcSdk.getSession().getOrgUser();
        if (orgUser == null) {
            return new Date(0);
        }
        return new Date(orgUser.getLastLoginTime());
    }

    @Override
    public List<Role> getRoles(String s) throws ResourceException {
        return null;
    }

    @Override
    public long getServiceTime() {
        // Falls back in order: the org user's service time, then the SDK time service, then the
        // local clock if the time service throws.
        ICurrentUser orgUser = UcSdk.getSession().getOrgUser();
        if (orgUser == null) {
            try {
                return UcSdk.getTimeService().getServerTime();
            } catch (NdUcSdkException e){
                return System.currentTimeMillis();
            }
        }
        return orgUser.getServiceTime();
    }

    @Override
    public IThirdPlatformLoginInfo getTPLoginInfo() {
        return null;
    }

    @Override
    public IThirdLoginParam getThirdLoginParam() {
        return null;
    }

    @Override
    public String getThirdUsers() throws ResourceException {
        return null;
    }

    @Override
    public User getUser() {
        long uid = getUserId();
        if (mUser == null || mUser.getUid() != uid) {
            mUser = new User(uid);
        }
        return mUser;
    }

    @Override
    public long getUserId() {
        ICurrentUser orgUser = UcSdk.getSession().getOrgUser();
        if (orgUser == null) {
            return 0;
        }
        return orgUser.getCurrentUserId();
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
        // Starts from the cached User so the converted profile is tied to the current uid.
        User user = getUser();
        try {
            // The refresh flag goes into the DAO session. A null result is turned into a
            // DaoException (code 1000), which the second catch converts into an AccountException
            // like other DAO failures.
            com.nd.uc.account.bean.User userInfo = UcSdk.getUserDao().getUser(getUserId(), DaoSession.builder().setRefresh(refresh).build());
            if (userInfo == null) {
                throw new DaoException(1000, "用户为空");
            }
            user = AuthUtil.convertOrgUserToUcUser(userInfo, user);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        } catch (DaoException e) {
            throw AuthUtil.convertAccountException(e);
        }
        return user;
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
    public void setDefaultUser() throws ResourceException {
    }

    @Override
    public void unbindEmail() throws ResourceException {
        try {
            UcSdk.getSession().getOrgUser().updateProfileField(1, "", "", null);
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
        // Org user lookup has no null check here; areaCode is not forwarded to the SDK.
        ICurrentUser orgUser = UcSdk.getSession().getOrgUser();
        try{
            orgUser.updateMobile(mobile, password, verifyKey);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        }
    }

    @Override
    public boolean updateRealmExInfo(Map<String, String> map) throws AccountException {
        return false;
    }

    @Override
    public boolean updatePassword(String oldPassword, String newPassword) throws AccountException {
        // Chooses the backend from the stored login type: "org" uses the org user, "person"
        // delegates to the person singleton. Any other value, including null, calls neither and
        // still returns true. SDK errors surface as AccountException.
        String accountType = PreferencesConfig.getInstance(AppContextUtils.getContext()).getLoginedAccountType();
        if ("org".equals(accountType)) {
             try {
                 UcSdk.getSession().getOrgUser().updatePassword(oldPassword, newPassword);
             }catch (NdUcSdkException e){
                 throw AuthUtil.throwAccountException(e);
             }
        } else if ("person".equals(accountType)) {
            UCPersonCurrentUser.getInstance().updatePassword(oldPassword, newPassword);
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
            // After the SDK update, getUserInfo(true) reloads the profile so the cached User shows
            // the new name. Failures of either step reach the caller as AccountException.
            UcSdk.getSession().getOrgUser().updateLoginName(userName);
            getUserInfo(true);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        }
    }

    @Override
    public void updateUserNickName(String userNickName) throws AccountException {
        try {
            // Only the nickname argument is set; the other profile arguments are passed as null.
            // The profile is then refreshed as in updateUserName.
            UcSdk.getSession().getOrgUser().updateProfile(null, userNickName, null, null);
            getUserInfo(true);
        } catch (NdUcSdkException e) {
            throw AuthUtil.throwAccountException(e);
        }
    }

    /**
     * These private helpers only forward to AuthUtil's exception builders and the warning logger.
     */
    private AccountException newAccountException(Exception e) {
        return AuthUtil.newAccountException(e);
    }

    private ResourceException newResourceException() {
        return AuthUtil.newResourceException();
    }

    private void logError(Exception e) {
        Logger.w(TAG, e.getMessage());
    }

    private AccountException convertAccountException(DaoException e) {
        return AuthUtil.convertAccountException(e);
    }

    private AccountException convertAccountException(ResourceException e) {
        return AuthUtil.convertAccountException(e);
    }

    private static class SingletonInner {
        private static final UCOrgCurrentUser INSTANCE = new UCOrgCurrentUser();
    }
}
