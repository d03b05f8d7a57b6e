/*
 * Converts the exception, SMS type and user types of the newer account SDK into those of the older
 * account client, so callers keep receiving AccountException, ResourceException, SMSOpType and the
 * old User. Every method is static and no state is kept. When an exception brings no status of its
 * own, the result gets Status(-1) and an ExtraErrorInfo built from the exception's simple class
 * name and message. The throw* methods only build and return the exception, so the caller has to
 * throw it.
 */
package com.nd.sdp.uc.nduc.auth;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.OrgException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.UserRole;

import java.util.Map;

/**
 * 用于屏蔽UC新认证组件后带来的兼容适配性问题
 */
public class AuthUtil {
    private static final String MSG_UNSUPPORTED_OPERATION_EXCEPTION = "UC新认证SDK不支持该方法";

    /**
     * Moves the original status and extra error info across unchanged, so callers see the same
     * details under the old exception type.
     */
    public static AccountException convertAccountException(ResourceException e) {
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    public static AccountException convertAccountException(DaoException e) {
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    /**
     * No status is taken from the OrgException, so the result uses Status(-1), the literal type
     * name "OrgException" and the exception's message as its only details.
     */
    public static AccountException convertAccountException(OrgException e) {
        ExtraErrorInfo info = new ExtraErrorInfo("OrgException", e.getMessage(), null, null, null, null);
        return new AccountException(new Status(-1) , info);
    }

    /**
     * A null exception is accepted and yields Status(-1) with null extra info, instead of failing
     * on e.getClass().
     */
    public static AccountException newAccountException(Exception e) {
        ExtraErrorInfo info = null;
        if(e != null) {
            info = new ExtraErrorInfo(e.getClass().getSimpleName(), e.getMessage(), null, null, null, null);
        }
        return new AccountException(new Status(-1) , info);
    }

    /**
     * Builds a fresh ResourceException that keeps the DaoException's status and extra info.
     */
    public static ResourceException convertResourceException(DaoException e) {
        ResourceException ex = new ResourceException(e.getStatus());
        ex.setExtraErrorInfo(e.getExtraErrorInfo());
        return ex;
    }

    /**
     * The AccountException is returned, not thrown. If the cause is a ResourceException, its
     * status and extra info are copied; otherwise the details come from e itself, not from the
     * cause. For example, e with a JSONException cause gives Status(-1), e's runtime simple class
     * name and e's message.
     */
    public static AccountException throwAccountException(NdUcSdkException e) {
        Throwable throwable = e.getCause();
        if (throwable instanceof ResourceException) {
            ResourceException realEx = (ResourceException) throwable;
            AccountException ex = new AccountException(realEx.getStatus(), realEx.getExtraErrorInfo());
            return ex;
        } else {
            ExtraErrorInfo info = new ExtraErrorInfo(e.getClass().getSimpleName(), e.getMessage(), null, null, null, null);
            return new AccountException(new Status(-1), info);
        }
    }

    /**
     * If the cause is a ResourceException, that same instance is returned with its details as they
     * are. Otherwise a new one is built from a null Status, with extra info holding empty strings
     * plus e's message.
     */
    public static ResourceException throwResourceException(NdUcSdkException e) {
        Throwable throwable = e.getCause();
        if (throwable instanceof ResourceException) {
            ResourceException ex = (ResourceException) throwable;
            return ex;
        } else {
            ResourceException ex = new ResourceException(null);
            ExtraErrorInfo extraErrorInfo = new ExtraErrorInfo("", e.getMessage(), "", "", "", null);
            ex.setExtraErrorInfo(extraErrorInfo);
            return ex;
        }
    }

    /**
     * Maps the old integer types 1 to 6 onto SMSOpType. Every other value, including 0 and
     * negatives, falls to REGISTER, the same result as 6. For example, 4 gives RESETPWDBYSECURITY
     * and 7 gives REGISTER.
     */
    public static SMSOpType convertOldSMSOpType(int type) {
        SMSOpType opType;
        switch (type) {
            case 1:
                opType = SMSOpType.RESETPWD;
                break;
            case 2:
                opType = SMSOpType.UPDATEMOBILE;
                break;
            case 3:
                opType = SMSOpType.SMSLOGIN;
                break;
            case 4:
                opType = SMSOpType.RESETPWDBYSECURITY;
                break;
            case 5:
                opType = SMSOpType.VERIFYNEWMOBILE;
                break;
            case 6:
                opType = SMSOpType.REGISTER;
                break;
            default:
                opType = SMSOpType.REGISTER;
                break;
        }

        return opType;
    }

    /**
     * Returns a bare Status(-1) exception with no extra error info attached.
     */
    public static ResourceException newResourceException() {
        return new ResourceException(new Status(-1));
    }

    public static UnsupportedOperationException newUnsupportedOperationException() {
        return new UnsupportedOperationException(MSG_UNSUPPORTED_OPERATION_EXCEPTION);
    }

    /**
     * Copies a new SDK user into an old User, creating one only when ucUser is null; a null user
     * returns ucUser as passed, which may be null. Scalar fields are set first. Entries are then
     * added to the maps returned by getOrgExInfo and getRealmExInfo, so entries under other keys
     * stay and equal keys are overwritten.
     */
    public static User convertOrgUserToUcUser(com.nd.uc.account.bean.User user, User ucUser) {
        if (user != null) {
            if (ucUser == null) {
                ucUser = new User();
            }
            ucUser.setUid(user.getUid());
            ucUser.setNickName(user.getAccount());
            ucUser.setNickNameShort(user.getDescription());
            ucUser.setNickNameFull(user.getAvatarUrl());
            ucUser.setMobile(user.getEmail());
            ucUser.setEmail(user.getLoginName());
            ucUser.setIsbindMobile(user.getGender());
            ucUser.setIsbindEmail(user.getLevel());

            // Ext info, the role fields and the name fields below all go into this one map, so a
            // later put wins on the same key. For example, an "org_id" from ext info is replaced
            // by getOrgId() whenever that value is non-null.
            Map<String, Object> customParam = ucUser.getOrgExInfo();
            if (user.getExtInfo() != null && !user.getExtInfo().isEmpty()) {
                customParam.putAll(user.getExtInfo());
            }
            if (user.getProfile() != null && !user.getProfile().isEmpty()) {
                Map<String, Object> realmExInfo = ucUser.getRealmExInfo();
                realmExInfo.putAll(user.getProfile());
            }
            // 取第一个角色作为节点信息
            if (user.getRoles() != null && !user.getRoles().isEmpty()) {
                // Only the first role supplies node_id, node_name, is_org and node_type, while
                // node_item keeps the whole role list. The casts expect every role entry to be a
                // UserRole.
                customParam.put("node_id", ((UserRole) user.getRoles().get(0)).getNodeId());
                customParam.put("node_name", ((UserRole) user.getRoles().get(0)).getNodeName());
                customParam.put("is_org", ((UserRole) user.getRoles().get(0)).isOrg());
                customParam.put("node_type", ((UserRole) user.getRoles().get(0)).getNodeType());
                customParam.put("node_item", user.getRoles());
            }
            // These puts go through mapPutNotEmpty, so a null value leaves any existing entry
            // under that key, such as one from ext info, untouched.
            mapPutNotEmpty(customParam, "real_name", user.getRemark());
            mapPutNotEmpty(customParam, "real_name_short", user.getAddress());
            mapPutNotEmpty(customParam, "real_name_full", user.getNickname());
            mapPutNotEmpty(customParam, "org_user_code", user.getDepartment());
            mapPutNotEmpty(customParam, "org_id", user.getOrgId());
            mapPutNotEmpty(customParam, "org_name", user.getMobile());

        }
        return ucUser;
    }

    /**
     * Skips the put for a null map, a null or empty key, or a null value. An empty-string value is
     * still stored, because only the key goes through TextUtils.isEmpty.
     */
    private static void mapPutNotEmpty(Map<String, Object> map, String key, Object value) {
        if (map != null && !TextUtils.isEmpty(key) && value != null) {
            map.put(key, value);
        }
    }
}
