/*
 * Immutable holder for one HTTP reply: body text, status code, status message and success flag.
 * INetWorkImp fills it, and DaoNetWorkInterceptor reads it into a DaoResponse.
 */
package com.nd.smartcan.frame.smtDao.network;

public final class DefaultData implements IData {

    private final String responseMessage;
    private final boolean isSuccess;
    private final int code;
    private final String otherMessage;

    /**
     * Argument order differs from the field order: message, code, other message, then the success
     * flag.
     */
    public DefaultData(String responseMessage, int code, String otherMessage, boolean isSuccess){
        this.responseMessage = responseMessage;
        this.code = code;
        this.otherMessage = otherMessage;
        this.isSuccess = isSuccess;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getOtherMessage() {
        return otherMessage;
    }

    @Override
    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }
}
