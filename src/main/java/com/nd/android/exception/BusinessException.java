/*
 * Serializable record of a business error for reporting. It carries a logger name, error code and
 * message, which must be non-empty when constructed, plus an optional trace id, a stack trace
 * stored as text, a level and a map of extra data. The setters do not repeat the non-empty check.
 * Both setExtras overloads write into the same map, which is created or adopted on first use.
 */
package com.nd.android.exception;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class BusinessException implements Serializable {
    private static final long serialVersionUID = -6142530919446548614L;

    private String mLogger;
    private String mErrorCode;
    private String mTraceId;
    private String mErrorStack;
    private String mMessage;
    /**
     * Level starts at WARN unless setLevel changes it.
     */
    private ExcLevel mLevel = ExcLevel.WARN;
    private Map<String, Object> mExtras;

    public BusinessException(@NonNull String logger, @NonNull String errorCode, @NonNull String message) {
        // All three are checked together, so any one empty argument rejects construction with the
        // same message.
        if (StringUtils.isEmpty(logger)
                || StringUtils.isEmpty(errorCode)
                || StringUtils.isEmpty(message)) {
            throw new IllegalArgumentException("logger,errorCode,message不能为空");
        }

        mLogger = logger;
        mErrorCode = errorCode;
        mMessage = message;
    }

    /**
     * 获取异常堆栈信息
     */
    private String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw  = new PrintWriter(sw);
        try {
            // The trace, including any causes, is printed into an in-memory writer and returned as
            // a string.
            t.printStackTrace(pw);
            return sw.toString();
        } finally {
            // Closing in finally releases the writer even if printing throws.
            pw.close();
        }
    }

    /**
     * 获取异常Code
     */
    public String getErrorCode() {
        return mErrorCode;
    }

    /**
     * 获取异常堆栈信息
     */
    public String getErrorStack() {
        return mErrorStack;
    }

    /**
     * 获取扩展信息
     */
    public Map<String, Object> getExtras() {
        return mExtras;
    }

    /**
     * 获取异常级别
     */
    public String getLevel() {
        // Returns the enum's string form, WARN by default.
        return mLevel.toString();
    }

    /**
     * 获取Logger
     */
    public String getLogger() {
        return mLogger;
    }

    /**
     * 获取异常简述
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * 获取TraceId
     */
    public String getTraceId() {
        return mTraceId;
    }

    /**
     * 设置异常Code
     */
    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * 设置错误堆栈信息
     */
    public void setErrorStack(Throwable t) {
        mErrorStack = getStackTrace(t);
    }

    /**
     * 添加扩展信息
     */
    public void setExtras(Map<String, Object> extras) {
        // While the map is null or empty, the caller's map object is adopted as-is, so later puts
        // land in that object. Once it has entries, the new map is merged in and duplicate keys
        // are overwritten.
        if (mExtras == null || mExtras.size() == 0) {
            mExtras = extras;
        } else {
            mExtras.putAll(extras);
        }
    }

    /**
     * 设置错误级别
     */
    public void setLevel(ExcLevel level) {
        mLevel = level;
    }

    /**
     * 设置logger
     */
    public void setLogger(String logger) {
        mLogger = logger;
    }

    /**
     * 设置错误简述
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * 设置TraceId
     */
    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    /**
     * 添加扩展信息
     */
    public void setExtras(String key, String value) {
        // A HashMap is created on first use; an existing but empty map is replaced rather than
        // reused.
        if (mExtras == null || mExtras.size() == 0) {
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put(key, value);

            mExtras = extras;
        } else {
            mExtras.put(key, value);
        }
    }

}
