/*
 * Logs exceptions and stores business exception reports. LogException writes the exception's class
 * and then each stack frame as error log lines. uploadException turns an integer error code into a
 * code string and message through JsSdkError, wraps them in a BusinessException with whichever
 * optional fields are given, and returns the result of IntroPresenterImpl.storeException.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.android.exception.BusinessException;
import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.IntroPresenterImpl;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.JsSdkError;

import java.util.Map;

/**
 *
 * 异常上报
 */
public final class ExceptionUtils
{
    private static final String TAG = "ExceptionUtils";

    private ExceptionUtils()
    {

    }

    public static void LogException(Exception e)
    {
        // A null exception is ignored, so callers may pass one without checking it first.
        if (null == e)
        {
            return;
        }
        Logger.e(TAG, "Catch error:\n" + e.getClass());
        StackTraceElement[] traceArray = e.getStackTrace();
        if (null != traceArray)
        {
            for (StackTraceElement traceEle : traceArray)
            {
                Logger.e(TAG, traceEle.toString());
            }
        }
    }

    /**
     * 异常上报接口
     * @param module SDK名称 必填
     * @param errorCode 错误码
     * @param ex 异常类 若无异常类可传入null
     * @param level 异常级别
     * @param traceID 跟踪ID 若无跟踪id可传入null
     * @param extraInfo 扩展信息内容 可传入null
     */
    public static boolean uploadException(String module,int errorCode,Exception ex,
                                          ExcLevel level,String traceID,Map<String,Object> extraInfo)
    {
        if( null == module )
        {
            Logger.w(TAG,"异常上报module为null");
            return false;
        }
        // The report is abandoned with false when JsSdkError has no code or no message for
        // errorCode, so only codes it maps can be stored.
        String code = JsSdkError.getInstance().getCode(errorCode);
        if( null == code )
        {
            Logger.w(TAG,"异常上报code为null");
            return false;
        }
        String message = JsSdkError.getInstance().getMessage(errorCode);
        if( null == message )
        {
            Logger.w(TAG,"异常上报message为null");
            return false;
        }
        BusinessException bEx = new BusinessException(module,code,message);
        // Each optional field is set only when non-null, so an omitted level, stack, trace id or
        // extras is simply left unset on the report.
        if( null != level )
        {
            bEx.setLevel(level);
        }
        if( null != ex )
        {
            bEx.setErrorStack(ex);
        }
        if( null != traceID )
        {
            bEx.setTraceId(traceID);
        }
        if( null != extraInfo )
        {
            bEx.setExtras(extraInfo);
        }
        if( IntroPresenterImpl.storeException(bEx))
        {
            Logger.i(TAG,"异常储存成功");
            return true;
        }
        else
        {
            Logger.i(TAG,"异常储存失败");
            return false;
        }
    }
}
