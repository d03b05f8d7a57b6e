/*
 * Keeps the user center's login and organization state in one SharedPreferences file. Each setting
 * is paired with a fixed key, and every get and set is forwarded to PreferencesUtils. One
 * instance, created by getInstance, holds the application context that each call passes along, so
 * callers never handle keys or files directly. Most getters take a default for keys that were
 * never written, and the no-argument forms pick an empty string, zero, false or a fixed value. The
 * bind-mobile prompt time is stored per current user, and clearWhenLogout resets a subset of the
 * flags.
 */
package com.nd.sdp.uc.nduc.util;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;

/**
 * SharedPreferences 配置
 */
public class PreferencesConfig {

    /**
     * Single shared instance, set on the first getInstance call and kept for the life of the
     * process.
     */
    private static PreferencesConfig mInstance;
    private Context mContext;

    /**
     * Key names for the stored values; renaming one leaves earlier saved data under the old name,
     * where the getters no longer find it.
     */
    private final static String UID = "UID";
    private final static String ORG_ID = "ORG_ID";
    private final static String ORG_NAME = "ORG_NAME";
    private final static String CHOOSE_ORG_FULL_NAME = "CHOOSE_ORG_FULL_NAME";
    private final static String CHOOSE_ORG_NAME = "CHOOSE_ORG_NAME";
    private final static String VORG_NAME = "VORG_NAME";
    private final static String LOGINED_ACCOUNT_TYPE = "LOGINED_ACCOUNT_TYPE";
    private final static String ACCOUNT = "ACCOUNT";
    private final static String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    private final static String AUTOLOGIN = "AUTOLOGIN";
    private final static String BIND_MOBILE_PROMPT_TIME = "BIND_MOBILE_PROMPT_TIME";
    private static final String AGREEMENT_RESPONSE = "AGREEMENT_RESPONSE";
    private static final String AGREEMENT_LAST_UPDATE_TIME = "AGREEMENT_LAST_UPDATE_TIME";
    private static final String AGREEMENT_LAST_CHECK_STATE = "AGREEMENT_LAST_CHECK_STATE";
    private static final String USER_ITEMS = "USER_ITEMS";
    private static final String IS_LOGIN_THIRD_PLATFORM = "IS_LOGIN_THIRD_PLATFORM";

    /**
     * Creates the instance on first use only; a context passed on any later call is ignored.
     */
    public static PreferencesConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferencesConfig(context);
        }
        return mInstance;
    }

    private PreferencesConfig(Context context) {
        // Keeps the application context rather than the given one, since the instance lives as
        // long as the process and would otherwise hold on to a shorter-lived context such as an
        // activity.
        if (context != null)
            mContext = context.getApplicationContext();
    }

    /**
     * 设置总机构ID
     *
     * @param orgId id
     */
    public void setOrgId(long orgId) {
        PreferencesUtils.putLong(mContext, ORG_ID, orgId);
    }

    /**
     * 获取总机构ID
     */
    public long getOrgId(long defValue) {
        // Returns defValue only while the key is absent; after clearWhenLogout the key holds 0, so
        // a caller passing -1 then gets 0.
        return PreferencesUtils.getLong(mContext, ORG_ID, defValue);
    }

    /**
     * 设置总机构名称
     *
     * @param name 名称
     */
    public void setOrgName(String name) {
        PreferencesUtils.putString(mContext, ORG_NAME, name);
    }

    /**
     * 获取总机构名称
     */
    public String getOrgName() {
        // A name that was never saved reads as an empty string.
        return getOrgName("");
    }

    public String getOrgName(String defValue) {
        return PreferencesUtils.getString(mContext, ORG_NAME, defValue);
    }

    /**
     * 设置选择机构全称
     *
     * @param name 名称
     */
    public void setChooseOrgFullName(String name) {
        PreferencesUtils.putString(mContext, CHOOSE_ORG_FULL_NAME, name);
    }

    /**
     * 获取选择总机构全称
     */
    public String getChooseOrgFullName() {
        return getChooseOrgFullName("");
    }

    public String getChooseOrgFullName(String defValue) {
        return PreferencesUtils.getString(mContext, CHOOSE_ORG_FULL_NAME, defValue);
    }

    /**
     * 设置账号登录类型
     *
     * @param type 登录类型
     */
    public void setLoginedAccountType(String type) {
        PreferencesUtils.putString(mContext, LOGINED_ACCOUNT_TYPE, type);
    }

    /**
     * 获取登录账号类型
     */
    public String getLoginedAccountType() {
        // With nothing saved the type reads as "org"; there is no overload that takes another
        // default.
        return PreferencesUtils.getString(mContext, LOGINED_ACCOUNT_TYPE, "org");
    }

    /**
     * 设置账号登录类型
     *
     * @param type 登录类型
     */
    public void setAccountType(String type) {
        // Writes ACCOUNT_TYPE, a key separate from LOGINED_ACCOUNT_TYPE, so the two types are
        // saved and read independently.
        PreferencesUtils.putString(mContext, ACCOUNT_TYPE, type);
    }

    /**
     * 获取账号类型
     */
    public String getAccountType(String defValue) {
        return PreferencesUtils.getString(mContext, ACCOUNT_TYPE, defValue);
    }

    /**
     * 设置自动登录标志位
     *
     * @param flag 自动登录标志位
     */
    public void setAutoLogin(boolean flag) {
        PreferencesUtils.putBoolean(mContext, AUTOLOGIN, flag);
    }

    /**
     * 获取自动登录标志位
     */
    public boolean isAutoLogin(boolean defValue) {
        return PreferencesUtils.getBoolean(mContext, AUTOLOGIN, defValue);
    }

    /**
     * 设置UID
     *
     * @param uid uid
     */
    public void setUId(long uid) {
        PreferencesUtils.putLong(mContext, UID, uid);
    }

    /**
     * 获取UID
     */
    public long getUId() {
        // A UID that was never saved reads as 0.
        return getUId(0);
    }

    /**
     * 获取UID
     */
    public long getUId(long defaultValue) {
        return PreferencesUtils.getLong(mContext, UID, defaultValue);
    }

    /**
     * 设置虚拟机构名称
     *
     * @param orgName 机构名称
     */
    public void setVOrgName(String orgName) {
        PreferencesUtils.putString(mContext, VORG_NAME, orgName);
    }

    /**
     * 获取虚拟机构名称
     */
    public String getVOrgName() {
        return getVOrgName("");
    }

    /**
     * 获取虚拟机构名称
     *
     * @param defValue 默认值
     * @return 机构名称
     */
    public String getVOrgName(String defValue) {
        return PreferencesUtils.getString(mContext, VORG_NAME, defValue);
    }

    /**
     * 设置当前账户
     *
     * @param account 账户
     */
    public void setAccount(String account) {
        PreferencesUtils.putString(mContext, ACCOUNT, account);
    }

    /**
     * 获取当前登录的账户
     */
    public String getAccount() {
        return getAccount("");
    }

    /**
     * 获取当前登录的账户
     *
     * @param defValue 默认值
     */
    public String getAccount(String defValue) {
        return PreferencesUtils.getString(mContext, ACCOUNT, defValue);
    }

    /**
     * 机构帐号是否为初始密码
     *
     * @param isInitPasswd 是否为初始密码
     */
    public void setOrgAccountOriginPassword(boolean isInitPasswd) {
        // From here on, flag keys are inline strings rather than constants, so a setter and its
        // getter meet only while both use the same literal.
        PreferencesUtils.putBoolean(mContext, "is_org_account_origin_password", isInitPasswd);
    }

    /**
     * 机构帐号是否为初始密码
     *
     * @return 返回是否为初始密码
     */
    public boolean isOrgAccountOriginPassword() {
        return PreferencesUtils.getBoolean(mContext, "is_org_account_origin_password", false);
    }

    /**
     * 机构帐号是否绑定个人账号
     *
     * @param isBinded 是否绑定个人账号
     */
    public void setOrgBindPersonAccount(boolean isBinded) {
        PreferencesUtils.putBoolean(mContext, "is_org_bind_person_account", isBinded);
    }

    /**
     * 机构帐号是否绑定个人账号
     *
     * @return 是否绑定个人账号
     */
    public boolean isOrgBindPersonAccount() {
        return PreferencesUtils.getBoolean(mContext, "is_org_bind_person_account", false);
    }

    /**
     * 个人账号是否绑定手机号
     *
     * @param isBinded 是否绑定手机号
     */
    public void setPersonAccountBindMobile(boolean isBinded) {
        PreferencesUtils.putBoolean(mContext, "is_person_account_bind_mobile", isBinded);
    }

    /**
     * 个人账号是否绑定邮箱
     *
     * @param isBinded 是否绑定邮箱
     */
    public void setPersonAccountBindEmail(boolean isBinded) {
        PreferencesUtils.putBoolean(mContext, "is_person_account_bind_email", isBinded);
    }

    /**
     * 个人账号是否绑定手机号
     *
     * @return isBinded 是否绑定手机号
     */
    public boolean isPersonAccountBindMobile() {
        return PreferencesUtils.getBoolean(mContext, "is_person_account_bind_mobile", false);
    }

    /**
     * 个人账号是否绑定邮箱
     *
     * @return isBinded 是否绑定邮箱
     */
    public boolean isPersonAccountBindEmail() {
        return PreferencesUtils.getBoolean(mContext, "is_person_account_bind_email", false);
    }

    /**
     * 是否完成验证流程
     *
     * @param isCompelted 是否完成
     */
    public void setCompletedCheckProcess(boolean isCompelted) {
        PreferencesUtils.putBoolean(mContext, "complete_check_process", isCompelted);
    }

    /**
     * 是否完成验证流程
     *
     * @return isCompelted
     */
    public boolean isCompletedCheckProcess() {
        // Defaults to true, unlike the other flags, so a user with nothing saved counts as having
        // completed the check.
        return PreferencesUtils.getBoolean(mContext, "complete_check_process", true);
    }

    /**
     * 设置绑定手机号提示时间参数（按当前用户保存）
     */
    public void setBindMobilePromptTime(long prompttime) {
        // The key carries the current user id; for example, user 12345 gives
        // BIND_MOBILE_PROMPT_TIME_12345. Each user who logs in on the device therefore keeps a
        // separate time.
        PreferencesUtils.putLong(mContext,
                BIND_MOBILE_PROMPT_TIME + "_" + UCManager.getInstance().getCurrentUserId(), prompttime);
    }

    /**
     * 获取绑定手机号提示时间参数
     *
     * @return prompttime
     */
    public long getBindMobilePromptTime() {
        // Reads the same per-user key as the setter, so the result depends on who is logged in at
        // the time of the call; it is 0 when that user has no saved time.
        return PreferencesUtils.getLong(mContext,
                BIND_MOBILE_PROMPT_TIME + "_" + UCManager.getInstance().getCurrentUserId(), 0);
    }

    /**
     * 同意协议
     */
    public void setAgreeToAgreement(boolean isAgree) {
        // setAgreeToAgreement and setAgreeAgreement both write the agree_to_agreement key, so
        // either getter returns what either setter last wrote.
        PreferencesUtils.putBoolean(mContext, "agree_to_agreement", isAgree);
    }

    /**
     * 同意协议
     */
    public boolean agreeToAgreement() {
        return PreferencesUtils.getBoolean(mContext, "agree_to_agreement", false);
    }

    /**
     * 同意协议
     */
    public void setAgreeAgreement(boolean isAgree) {
        PreferencesUtils.putBoolean(mContext, "agree_to_agreement", isAgree);
    }

    /**
     * 同意协议
     */
    public boolean agreeAgreement() {
        return PreferencesUtils.getBoolean(mContext, "agree_to_agreement", false);
    }

    /**
     * 协议最近一次更新的时间
     */
    public long getAgreementLastUpdateTime() {
        // Returns 0 when no update time has been saved.
        return PreferencesUtils.getLong(mContext, AGREEMENT_LAST_UPDATE_TIME, 0);
    }


    /**
     * 设置协议最近一次更新的时间
     */
    public void setAgreementLastUpdateTime(long lastupdae) {
        PreferencesUtils.putLong(mContext, AGREEMENT_LAST_UPDATE_TIME, lastupdae);
    }

    /**
     * 设置协议服务器返回的数据
     */
    public void setAgreementResponse(String jsonObject) {
        PreferencesUtils.putString(mContext, AGREEMENT_RESPONSE, jsonObject);
    }

    public String getAgreementResponse() {
        // Returns the stored text as is, or an empty string when none was saved.
        return PreferencesUtils.getString(mContext, AGREEMENT_RESPONSE, "");
    }

    /**
     * 上次检验的协议的结果
     */
    public void setAgreementLastCheckState(boolean check) {
        PreferencesUtils.putBoolean(mContext, AGREEMENT_LAST_CHECK_STATE, check);
    }

    public boolean getLastAgreementCheckState() {
        // Uses the two-argument getter, whose default is false.
        return PreferencesUtils.getBoolean(mContext, AGREEMENT_LAST_CHECK_STATE);
    }

    /**
     * 保存用户项
     */
    public void setUserItems(String items) {
        PreferencesUtils.putString(mContext, USER_ITEMS, items);
    }

    public String getUserItems() {
        // Returns an empty string when no items were saved.
        return PreferencesUtils.getString(mContext, USER_ITEMS, "");
    }

    public boolean isLoginThirdPlatform() {
        return PreferencesUtils.getBoolean(mContext, IS_LOGIN_THIRD_PLATFORM, false);
    }

    public void setLoginThirdPlatform(boolean param) {
        PreferencesUtils.putBoolean(mContext, IS_LOGIN_THIRD_PLATFORM, param);
    }

    public void setRecentlyLoginedThirdPlatform(String platformType) {
        // Stored under the bare key "platform" rather than a constant.
        PreferencesUtils.putString(mContext, "platform", platformType);
    }

    public String getRecentlyLoginedThirdPlatform() {
        // Uses the two-argument getter, so it returns null, not an empty string, when no platform
        // was saved.
        return PreferencesUtils.getString(mContext, "platform");
    }

    /**
     * 清除状态
     */
    public void clearWhenLogout() {
        // Resets only the org id and four account flags; UID, account, names, auto-login and
        // agreement values stay stored. The org id is set to 0 rather than removed, so getOrgId
        // afterwards returns 0, not the caller's default.
        setOrgId(0);
        setPersonAccountBindMobile(false);
        setOrgBindPersonAccount(false);
        setOrgAccountOriginPassword(false);
        setPersonAccountBindEmail(false);
    }

    /**
     * 保存上次选择的机构名称
     */
    public void setChooseOrgName(String lastChooseOrgName) {
        PreferencesUtils.putString(mContext, CHOOSE_ORG_NAME, lastChooseOrgName);
    }

    public String getChooseOrgName() {
        return getChooseOrgName("");
    }

    public String getChooseOrgName(String defValue) {
        return PreferencesUtils.getString(mContext, CHOOSE_ORG_NAME, defValue);
    }
}
