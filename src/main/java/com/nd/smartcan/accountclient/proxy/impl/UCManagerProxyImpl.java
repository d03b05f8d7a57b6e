/*
 * Sends UC account requests as REST calls against the ${UCBaseUrl} template, with one new
 * ClientResource per call. Each method builds the URL, binds path arguments, and adds body fields,
 * either one by one or as a JSON string built from a parameter map. Some calls also go through
 * UCUtil.addUcColl, and then the request is posted, put or patched. Calls that declare
 * AccountException convert a ResourceException into one that carries the status and extra error
 * info, while the others let ResourceException reach the caller.
 */
package com.nd.smartcan.accountclient.proxy.impl;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.Map;

/**
 * 默认组织的 UC 帐号请求（${UCBaseUrl}）。
 */
public class UCManagerProxyImpl implements UCManagerProxy {

    @Override
    public String encrypt(String password) {
        // Delegates to UCUtil's salted MD5. The same helper is used for reset, old, new and
        // mobile-change passwords, so the server always sees one format.
        return UCUtil.encryptMD5WithSalt(password);
    }

    @Override
    public User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        ClientResource resource = new ClientResource("${UCBaseUrl}users");
        // The whole map becomes one JSON body; toJson turns a serialization failure into
        // IllegalArgumentException, as the signature declares.
        resource.addField(toJson(params));
        // addUcColl runs after the body is set and before sending, and only on the two
        // registration calls, setCurrentUser and smsLogin.
        UCUtil.addUcColl(resource);
        try {
            return resource.post(null, User.class);
        } catch (ResourceException e) {
            // The REST failure is rethrown as AccountException with its status and extra error
            // info, so callers get no ResourceException from this method.
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public String registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        // auto_login=true goes as a query flag; the raw response body is returned as a string
        // without parsing.
        ClientResource resource = new ClientResource("${UCBaseUrl}users?auto_login=true");
        resource.addField(toJson(params));
        UCUtil.addUcColl(resource);
        try {
            return resource.post();
        } catch (ResourceException e) {
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public boolean resetPassword(String mobile, String newPassword, String mobileCode, String orgName)
            throws IllegalArgumentException, AccountException {
        // Required inputs are checked before any request is built; a null mobile, password or code
        // fails with IllegalArgumentException and nothing is sent.
        if (mobile == null || newPassword == null || mobileCode == null) {
            throw new IllegalArgumentException();
        }
        ClientResource resource = new ClientResource("${UCBaseUrl}users/password/actions/reset");
        resource.addField("mobile", mobile);
        resource.addField("mobile_code", mobileCode);
        // Only the encrypted form of the new password leaves the device.
        resource.addField("new_password", encrypt(newPassword));
        // org_name is added only when non-empty, so null and an empty string both leave it out.
        if (!TextUtils.isEmpty(orgName)) {
            resource.addField("org_name", orgName);
        }
        try {
            resource.put();
            return true;
        } catch (ResourceException e) {
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String phoneZone, String sessionId,
                                     String identifyCode, String transactionId) throws AccountException {
        if (mobile == null || type == null) {
            throw new IllegalArgumentException("mobile and type can not be null");
        }
        ClientResource resource = new ClientResource("${UCBaseUrl}smses");
        resource.addField("mobile", mobile);
        // The op type is sent as its numeric id; for example, an SMSOpType whose id is 1 sends
        // op_type "1".
        resource.addField("op_type", String.valueOf(type.id));
        if (!TextUtils.isEmpty(orgName)) {
            resource.addField("org_name", orgName);
        }
        // Each optional field below follows the same rule and is sent only when non-empty;
        // transactionId goes out under the key tid.
        if (!TextUtils.isEmpty(phoneZone)) {
            resource.addField("country_code", phoneZone);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            resource.addField("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(identifyCode)) {
            resource.addField("identify_code", identifyCode);
        }
        if (!TextUtils.isEmpty(transactionId)) {
            resource.addField("tid", transactionId);
        }
        try {
            resource.post();
            // Success returns true and every failure throws, so this method does not return false.
            return true;
        } catch (ResourceException e) {
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public LoginResult setCurrentUser(long uid) throws ResourceException {
        ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/tokens");
        // bindArgument fills ${user_id} in the URL template with the id as a decimal string.
        resource.bindArgument("user_id", String.valueOf(uid));
        UCUtil.addUcColl(resource);
        // LoginResultConverter parses the response; a ResourceException passes through unchanged.
        return resource.post(new LoginResult.LoginResultConverter());
    }

    @Override
    public LoginResult smsLogin(String mobile, String mobileCode, String orgName) throws ResourceException {
        ClientResource resource = new ClientResource("${UCBaseUrl}sms_tokens");
        resource.addField("mobile", mobile);
        resource.addField("mobile_code", mobileCode);
        if (!TextUtils.isEmpty(orgName)) {
            resource.addField("org_name", orgName);
        }
        UCUtil.addUcColl(resource);
        return resource.post(new LoginResult.LoginResultConverter());
    }

    @Override
    public void updateMobile(long uid, String mobile, String mobileCode, String countryCode, String password)
            throws IllegalArgumentException, AccountException {
        if (mobile == null || mobileCode == null) {
            throw new IllegalArgumentException();
        }
        // Here the id is joined straight into the path instead of being bound; for example, uid 42
        // gives users/42/mobile.
        ClientResource resource = new ClientResource("${UCBaseUrl}users/" + uid + "/mobile");
        resource.addField("new_mobile", mobile);
        resource.addField("mobile_code", mobileCode);
        if (!TextUtils.isEmpty(countryCode)) {
            resource.addField("country_code", countryCode);
        }
        if (!TextUtils.isEmpty(password)) {
            // The current password is optional; when given, it is encrypted like the others.
            resource.addField("password", encrypt(password));
        }
        try {
            // The PUT response is ignored; only a failure is reported, rethrown as
            // AccountException.
            resource.put();
        } catch (ResourceException e) {
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public LoginResult updatePassword(long uid, String oldPassword, String newPassword) throws ResourceException {
        ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/password");
        resource.bindArgument("user_id", String.valueOf(uid));
        resource.addField("old_password", encrypt(oldPassword));
        resource.addField("new_password", encrypt(newPassword));
        // put returns the response body as a string, and the next line parses it with a new
        // LoginResultConverter.
        String body = resource.put();
        return new LoginResult.LoginResultConverter().toObject(body);
    }

    @Override
    public User updateUserInfo(long uid, String infoData) throws ResourceException {
        ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}");
        resource.bindArgument("user_id", String.valueOf(uid));
        // infoData is sent as the whole body, so callers pass it already formatted; the PATCH
        // response is mapped to User.
        resource.addField(infoData);
        return resource.patch(null, User.class);
    }

    private static String toJson(Map<String, Object> params) {
        try {
            return JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            // A map that JsonUtils cannot serialize comes out as IllegalArgumentException, which
            // is unchecked, so the callers' signatures need no IOException.
            throw new IllegalArgumentException(e);
        }
    }
}
