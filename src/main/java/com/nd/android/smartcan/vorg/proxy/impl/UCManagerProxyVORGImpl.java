/*
 * Sends account operations to endpoints under the current virtual organization. Registration,
 * password reset, SMS codes, SMS login and mobile change build their URLs from the organization id
 * held by VORGManager. setCurrentUser instead posts to the plain users/{id}/tokens endpoint and
 * sends the organization name as a field. Each method fills a ClientResource with fields, adding
 * optional ones only when non-empty. Network failures are reported under the trace id, logged and
 * rethrown, converted to AccountException except in setCurrentUser and smsLogin. A DaoException
 * from reading the organization id is converted without reporting, except in smsLogin, which
 * reports it and rethrows it as ResourceException.
 */
package com.nd.android.smartcan.vorg.proxy.impl;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.Map;

public class UCManagerProxyVORGImpl extends UCManagerProxyImpl {
    private static final String TAG = "UCManagerProxyImpl";

    @NonNull
    private String getVOrgBaseUrl() throws DaoException {
        // The result ends in a slash, so callers append a relative path such as sms_tokens.
        // Reading the organization id can throw DaoException, which is why callers catch it
        // alongside ResourceException.
        return "${UCVORGBaseUrl}virtual_organizations/"
                + VORGManager.getInstance().getVOrganizationId() + "/";
    }

	@Override
	public String registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException {
		String json = "";
		try
		{
			// The whole params map is serialized into one JSON body. A serialization failure
			// surfaces as IllegalArgumentException, not AccountException.
			json = JsonUtils.map2jsonStr(params);
		}
		catch (IOException e)
		{
			Logger.w(TAG, "registerUser:" + e.getMessage());
			throw new IllegalArgumentException(e);
		}

		// traceId is declared outside the try so the handler can report it. It stays empty if the
		// failure comes before getTraceId runs.
		String traceId = "";

		try
		{
			// auto_login=true is part of the query string. The raw response string from post is
			// returned unparsed.
			final String MOBILE_USER_REGISTER = "${UCVORGBaseUrl}virtual_organizations/"
	                + VORGManager.getInstance().getVOrganizationId() +  "/users?auto_login=true";
			ClientResource resource = new ClientResource(MOBILE_USER_REGISTER);
			traceId = resource.getTraceId();
			resource.addField(json);
			UCUtil.addUcColl(resource);
			return resource.post();
		}
        catch (ResourceException e)
		{
            UcExceptionReporterHelper.reportException(traceId, e);
			Logger.w(TAG, "" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, "" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	@Override
	public boolean resetPassword(String mobile, String newPassword, String mobileCode, String orgName)
		throws IllegalArgumentException, AccountException {
		// orgName is optional; a null in any of the other three arguments raises
		// IllegalArgumentException before any request is made.
		if (mobile == null || newPassword == null || mobileCode == null) {
			throw new IllegalArgumentException();
		}

		String traceId = "";
		try {
			String url = "${UCVORGBaseUrl}virtual_organizations/"
                    + VORGManager.getInstance().getVOrganizationId() + "/users/password/actions/reset";
			ClientResource resource = new ClientResource(url);
			traceId = resource.getTraceId();
			resource.addField("mobile", mobile);
			resource.addField("mobile_code", mobileCode);
            // The new password is sent only after passing through UCUtil.encryptMD5WithSalt, never
            // as typed.
            resource.addField("new_password", UCUtil.encryptMD5WithSalt(newPassword));
			if(!TextUtils.isEmpty(orgName)) {
				resource.addField("org_name", orgName);
			}
			// The response body is ignored; reaching this point without an exception is what
			// yields true.
			resource.put();
			return true;
		}
        catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	@Override
	public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String phoneZone, String sessionId, String identifyCode, String transactionId)
    		throws AccountException {
    	// Both checks run before any request. type.id later becomes the op_type field as a string.
    	if (mobile == null) {
			throw new IllegalArgumentException("mobile can not be null");
		}

		if (type == null) {
			throw new IllegalArgumentException("type can not be null");
		}

		String traceId = "";
		try {
			String url = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId() + "/smses";
			ClientResource resource = new ClientResource(url);
			resource.addField("mobile", mobile);
			if(!TextUtils.isEmpty(orgName)) {
				resource.addField("org_name", orgName);
			}
			// Optional arguments are added only when non-empty, so both null and "" leave the
			// field out. phoneZone is sent as country_code and transactionId as tid.
			if (!TextUtils.isEmpty(phoneZone)) {
				resource.addField("country_code", phoneZone);
			}
			resource.addField("op_type", String.valueOf(type.id));
			if (!TextUtils.isEmpty(sessionId)) {
				resource.addField("session_id", sessionId);
			}
			if (!TextUtils.isEmpty(identifyCode)) {
				resource.addField("identify_code", identifyCode);
			}
			if (!TextUtils.isEmpty(transactionId)) {
				resource.addField("tid", transactionId);
			}
			// Here the trace id is read after the fields are added, but still before post, so a
			// failed post is reported with it.
			traceId = resource.getTraceId();
			resource.post();
			return true;
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
    }

	@Override
	public LoginResult setCurrentUser(long uid) throws ResourceException {
		Logger.d(TAG, "切换当前用户, uid=" + uid + ",虚拟组织=" + VORGManager.getInstance().getVORGName());
		ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/tokens");
		// org_name is sent only if the virtual organization has a non-empty name. This URL uses
		// ${UCBaseUrl}, not the organization-scoped base.
		if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
			resource.addField("org_name", VORGManager.getInstance().getVORGName());
		}
		resource.bindArgument("user_id", String.valueOf(uid));

		UCUtil.addUcColl(resource);

        try {
		    return resource.post(LoginResult.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(resource.getTraceId(), e);
            // The original ResourceException is rethrown unchanged after reporting.
            throw e;
        }
	}

	@Override
	public LoginResult smsLogin(String mobile, String mobileCode, String orgName) throws ResourceException {
		String traceId = "";
		try {
			String url = getVOrgBaseUrl() + "sms_tokens";
			ClientResource resource = new ClientResource(url);
			resource.addField("mobile", mobile);
			resource.addField("mobile_code", mobileCode);
			if(!TextUtils.isEmpty(orgName)) {
				resource.addField("org_name", orgName);
			}
			traceId = resource.getTraceId();
			UCUtil.addUcColl(resource);
			// The response is parsed by LoginResult's own converter rather than by class mapping.
			return resource.post(new LoginResult.LoginResultConverter());
 		} catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
			Logger.w(TAG, "postData:" + e.getMessage());
			throw e;
		} catch (DaoException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
			Logger.w(TAG, "updateMobile:" + e.getMessage());
			// The DaoException is recast as a ResourceException with the same status and extra
			// error info, so callers handle a single exception type.
			ResourceException e1 = new ResourceException(e.getStatus());
			e1.setExtraErrorInfo(e.getExtraErrorInfo());
			throw e1;
		}
	}

	@Override
	public void updateMobile(long uid, String mobile, String mobileCode, String countryCode, String password)
			throws IllegalArgumentException, AccountException {
		// countryCode and password are optional. A non-empty password passes through the inherited
		// encrypt before it is sent.
		if (mobile == null || mobileCode == null) {
			throw new IllegalArgumentException();
		}

		String traceId = "";
		try {
			// The uid is concatenated straight into the path rather than bound as an argument.
			String url = getVOrgBaseUrl() + "users/" + uid + "/mobile";
			ClientResource resource = new ClientResource(url);
			resource.addField("new_mobile", mobile);
			resource.addField("mobile_code", mobileCode);
			if(!TextUtils.isEmpty(countryCode)){
				resource.addField("country_code", countryCode);
			}
			if(!TextUtils.isEmpty(password)){
				resource.addField("password", encrypt(password));
			}
			traceId = resource.getTraceId();
			resource.put();
		} catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
			Logger.w(TAG, "updateMobile:" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, "updateMobile:" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}
}
