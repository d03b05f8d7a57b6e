package com.nd.sdp.android.proxylayer;

/**
 * The error code a failure of an SDK proxy carries.
 */
public interface ProxyErrorCode {

    int getCode();

    String getErrorCode();
}
