/*
 * Checked exception holding a response or business code, a Status and server extra error
 * information. The code constructor builds its own Status. The wrapping constructor copies all
 * three from a ResourceException or another DaoException, and otherwise sets code 0 with a null
 * status and null extra info. getErrorMessage prefers the extra info's message over the exception
 * message.
 */
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * DAO层异常: 网络请求失败(ResourceException)或业务错误码
 */
public class DaoException extends Exception {
    private final int code;
    private final Status status;
    private final ExtraErrorInfo extraErrorInfo;

    public DaoException(int code, String message) {
        super(message);
        this.code = code;
        this.status = new Status(code, message);
        this.extraErrorInfo = null;
    }

    public DaoException(Exception e) {
        // A null cause gives a null message and no cause.
        super(e == null ? null : e.getMessage(), e);
        if (e instanceof ResourceException) {
            ResourceException re = (ResourceException) e;
            this.code = re.getResponseCode();
            this.status = re.getStatus();
            this.extraErrorInfo = re.getExtraErrorInfo();
        } else if (e instanceof DaoException) {
            // Wrapping a DaoException keeps its code instead of falling back to 0.
            DaoException de = (DaoException) e;
            this.code = de.code;
            this.status = de.status;
            this.extraErrorInfo = de.extraErrorInfo;
        } else {
            this.code = 0;
            this.status = null;
            this.extraErrorInfo = null;
        }
    }

    public int getCode() {
        return code;
    }

    public int getResponseCode() {
        return code;
    }

    public Status getStatus() {
        return status;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return extraErrorInfo;
    }

    public String getErrorMessage() {
        if (extraErrorInfo != null && extraErrorInfo.getMessage() != null) {
            return extraErrorInfo.getMessage();
        }
        return getMessage();
    }
}
