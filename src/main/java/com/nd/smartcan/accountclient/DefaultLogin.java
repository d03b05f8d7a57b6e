/*
 * Posts the login parameter JSON to the tokens endpoint under the UC base URL and converts the
 * reply into a LoginResult.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 默认登录：登录参数发到 UC 的 tokens 接口，按登录选项设定超时与重试。
 */
final class DefaultLogin implements Login {

    @Override
    public LoginResult login(String loginParam, LoginOptions loginOptions) throws ResourceException {
        ClientResource loginClient = new ClientResource("${UCBaseUrl}tokens");
        loginClient.addField(loginParam);
        UCUtil.addUcColl(loginClient);
        // Null options, or any option left at 0, keep the client's own default; for example, a
        // read timeout of 0 with three retry attempts sets only the retries.
        if (loginOptions != null) {
            if (loginOptions.getConnectionTimeout() != 0) {
                loginClient.setConnectionTimeout(loginOptions.getConnectionTimeout());
            }
            if (loginOptions.getReadTimeout() != 0) {
                loginClient.setReadTimeout(loginOptions.getReadTimeout());
            }
            if (loginOptions.getRetryAttempts() != 0) {
                loginClient.setRetryAttempts(loginOptions.getRetryAttempts());
            }
            if (loginOptions.getRetryDelays() != 0) {
                loginClient.setRetryDelay(loginOptions.getRetryDelays());
            }
        }
        try {
            return loginClient.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            // The failure is reported with the request's trace id, then rethrown unchanged to the
            // caller.
            UcExceptionReporterHelper.reportException(loginClient.getTraceId(), e);
            throw e;
        }
    }
}
