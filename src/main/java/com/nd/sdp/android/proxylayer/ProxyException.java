/*
 * An Exception that also reports ProxyErrorCode values: always code 0 and an empty error code,
 * whatever message or cause it holds.
 */
package com.nd.sdp.android.proxylayer;

public class ProxyException extends Exception implements ProxyErrorCode {


    public ProxyException(String s) {
        super(s);
    }

    public ProxyException(Throwable throwable) {
        super(throwable);
    }

    public int getCode() {
        return 0;
    }

    public String getErrorCode() {
        return "";
    }
}
