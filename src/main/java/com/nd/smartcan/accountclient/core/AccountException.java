/*
 * Exception for failed UC requests that exposes the server's error details through two accessors
 * over ResourceException's extra error info.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * 帐号操作异常：UC 请求失败的状态与服务端错误信息。
 */
public class AccountException extends ResourceException {

    public AccountException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(status, extraErrorInfo);
    }

    /**
     * 服务端返回的错误信息（code、message）。
     */
    public ExtraErrorInfo getErrorInfo() {
        return getExtraErrorInfo();
    }

    /**
     * 服务端的错误说明，没有时为异常信息。
     */
    public String getErrorMessage() {
        ExtraErrorInfo info = getExtraErrorInfo();
        // Falls back to the exception's own message when the extra info is missing or carries no
        // message.
        return info != null && info.getMessage() != null ? info.getMessage() : getMessage();
    }
}
