/*
 * Login failure kinds with int codes 1–7, each mapped by getDesc to a server-style error code
 * string with a UC/ or IMCORE/ prefix.
 */
package com.nd.sdp.im.transportlayer.enumConst;

public enum LoginErrorMsg {

    UC_AUTH_INVALID_TIMESTAMP(1),
    UC_AUTH_TOKEN_EXPIRED(2),
    UC_AUTH_INVALID_TOKEN(3),
    AUTHDATA_ERROR(4),
    ENCRYPT_UNSUPPORTED(5),
    UC_AUTH_UNAVAILABLE_TOKEN(6),
    UC_NONCE_INVALID(7);

    private int mValue;
    LoginErrorMsg(int value)
    {
        mValue = value;
    }

    /**
     * Identity checks against each constant in declaration order; the "unknown" fallback is only
     * returned for a constant not listed here. No getType exists, so turning an int back into a
     * constant needs a scan over values().
     */
    public String getDesc(){
        if (UC_AUTH_INVALID_TIMESTAMP == LoginErrorMsg.this) {
            return "UC/AUTH_INVALID_TIMESTAMP";
        } else if (UC_AUTH_TOKEN_EXPIRED == LoginErrorMsg.this) {
            return "UC/AUTH_TOKEN_EXPIRED";
        } else if (UC_AUTH_INVALID_TOKEN == LoginErrorMsg.this){
			return "UC/AUTH_INVALID_TOKEN";
        } else if (AUTHDATA_ERROR == LoginErrorMsg.this) {
            return "IMCORE/ACCESS_AUTHDATA_ERROR";
        } else if (ENCRYPT_UNSUPPORTED == LoginErrorMsg.this) {
            return "IMCORE/ACCESS_ENCRYPT_UNSUPPORTED";
        } else if (UC_AUTH_UNAVAILABLE_TOKEN == LoginErrorMsg.this) {
            return "UC/AUTH_UNAVAILABLE_TOKEN";
        } else if (UC_NONCE_INVALID == LoginErrorMsg.this) {
        return "UC/NONCE_INVALID";
        }
        return "unknown";
    }

    public int getValue(){
        return mValue;
    }
}
