/*
 * An IOException that also carries a server response code and an extended message; both are set
 * after construction and stay zero or null until their setters run.
 */
package com.nd.smartcan.datatransfer.SelfException;

import java.io.IOException;

/**
 * 传输中的读写失败，带服务端的响应码与说明。
 */
public class SelfIOException extends IOException {
    private int responseCode;
    private String extendMessage;

    public SelfIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setExtendMessage(String extendMessage) {
        this.extendMessage = extendMessage;
    }
}
