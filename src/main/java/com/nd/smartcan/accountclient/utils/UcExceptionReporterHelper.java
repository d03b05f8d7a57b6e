/*
 * Wraps any Throwable in a BusinessException tagged "uc-sdk" and sends it through
 * IntroPresenterImpl.report. Every public method funnels into submitException with a level of
 * ERROR or WARN. The reportException overloads take the sub-code from the error info of an
 * AccountException, ResourceException or DaoException, and use "" when that info is null. An empty
 * code or message falls back to the exception's simple class name. Every method returns whether
 * the report succeeded.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.IntroPresenterImpl;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 异常上传管理类，支持上传ERROR、WARN两种级别的异常。
 */
public class UcExceptionReporterHelper {

    private UcExceptionReporterHelper() {
    }

    /**
     * 提交异常信息
     *
     * @param traceId 跟踪id（header值）
     * @param level   错误级别
     * @param code    子codeName
     * @param err     异常信息
     */
    private static boolean submitException(String traceId, ExcLevel level, String code, Throwable err) {

        // err must not be null, because it is used for the fallbacks. For example, code "" with an
        // IOException that has no message gives both code and message "IOException".
        code = TextUtils.isEmpty(code) ? err.getClass().getSimpleName() : code;
        String detailMessage = err.getMessage();
        detailMessage = TextUtils.isEmpty(detailMessage) ? err.getClass().getSimpleName() : detailMessage;

        BusinessException be = new BusinessException("uc-sdk", code, detailMessage);
        be.setLevel(level);
        be.setErrorStack(err);
        be.setTraceId(traceId);
        // The boolean from report is logged and passed back to the caller unchanged.
        boolean result = IntroPresenterImpl.report(be);
        Logger.i("UcExceptionReporterHelper", "提交异常，result=" + result);
        return result;
    }

    /**
     * @param traceId 跟踪id（header值）
     * @param code    子codeName
     * @param err     异常信息
     */
    public static boolean reportErrorException(String traceId, String code, Throwable err) {
        // This is the only entry point that reports at ERROR level; every other public method
        // reports at WARN.
        return submitException(traceId, ExcLevel.ERROR, code, err);
    }

    /**
     * 提交WARN级别异常信息，<br/>
     * 错误子codeName为{@link com.nd.smartcan.accountclient.core.AccountException#getErrorInfo()}的code
     */
    public static boolean reportException(String traceId, AccountException err) {
        // A null error info becomes "", and submitException then replaces it with the exception's
        // class name.
        return reportWarnException(traceId, err.getErrorInfo() == null ? "" : err.getErrorInfo().getCode(), err);
    }

    /**
     * 提交WARN级别异常信息，<br/>
     * 错误子codeName为{@link com.nd.smartcan.core.restful.ResourceException#getExtraErrorInfo()}的code
     */
    public static boolean reportException(String traceId, ResourceException err) {
        return reportWarnException(traceId, err.getExtraErrorInfo() == null ? "" : err.getExtraErrorInfo().getCode(), err);
    }

    /**
     * 提交WARN级别异常信息，<br/>
     * 错误子codeName为{@link DaoException#getExtraErrorInfo()}的code
     */
    public static boolean reportException(String traceId, DaoException err) {
        return reportWarnException(traceId, err.getExtraErrorInfo() == null ? "" : err.getExtraErrorInfo().getCode(), err);
    }

    /**
     * @param traceId 跟踪id（header值）
     * @param code    子codeName
     * @param err     异常信息
     */
    public static boolean reportWarnException(String traceId, String code, Throwable err) {
        return submitException(traceId, ExcLevel.WARN, code, err);
    }
}
