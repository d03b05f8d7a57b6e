/*
 * Checked exception thrown by the SDK's calls. Only the three-argument constructor sets the error
 * code, so getErrorCode returns null after the other two.
 */
package com.nd.uc.account;

public class NdUcSdkException extends Exception {
    private String mCode;

    public String getErrorCode() {
        return mCode;
    }

    public NdUcSdkException(String detailMessage) {
        super(detailMessage);
    }

    public NdUcSdkException(Throwable throwable) {
        super(throwable);
    }

    public NdUcSdkException(String code, String message, Throwable cause) {
        super(message, cause);
        this.mCode = code;
    }
}
