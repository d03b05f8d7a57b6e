package com.nd.smartcan.frame.smtDao.network;

/**
 * The outcome of a request: its code and messages.
 */
public interface IData {
    boolean isSuccess();

    int getCode();

    String getResponseMessage();

    String getOtherMessage();
}
