/*
 * UC server error codes. Each constant carries the full code string, which is the constant name
 * with a "UC/" prefix; for example AUTH_TOKEN_EXPIRED maps to "UC/AUTH_TOKEN_EXPIRED".
 */
package com.nd.smartcan.accountclient.core;

/**
 * UC 服务端的错误码。
 */
public enum Code {
    AUTH_INVALID_TIMESTAMP("UC/AUTH_INVALID_TIMESTAMP"),
    AUTH_INVALID_TOKEN("UC/AUTH_INVALID_TOKEN"),
    AUTH_TOKEN_EXPIRED("UC/AUTH_TOKEN_EXPIRED"),
    AUTH_UNAVAILABLE_TOKEN("UC/AUTH_UNAVAILABLE_TOKEN"),
    GUEST_ACCESS_DENIED("UC/GUEST_ACCESS_DENIED");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
