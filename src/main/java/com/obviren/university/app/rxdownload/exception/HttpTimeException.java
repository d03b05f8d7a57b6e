/*
 * Unchecked exception whose message comes either from the caller or from a result code; NO_DATA
 * maps to its own text and any other code maps to "error".
 */
package com.obviren.university.app.rxdownload.exception;

/**
 * http数据异常
 */
public class HttpTimeException extends RuntimeException {
    /**
     * 无数据
     */
    public static final int NO_DATA = 2;

    public HttpTimeException(int resultCode) {
        this(getErrorMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 获取对应异常
     *
     * @param resultCode 异常码
     * @return 返回对应异常信息
     */
    private static String getErrorMessage(int resultCode) {
        // For example, code 2 returns at once from its case, while code 5 reaches default and
        // returns "error".
        String message = null;
        switch (resultCode) {
            case NO_DATA:
                return "无数据";
            default:
                message = "error";
        }
        return message;
    }
}
