package com.nd.smartcan.frame.smtDao.network;

import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

import java.io.IOException;

/**
 * Sends one request of the dao layer over the network.
 */
public interface INetWork {
    IData request(String url, String method, DaoHeader head, String body, DaoHeader daoHeader,
                  IDaoInterceptor.IDaoChain chain) throws IOException;
}
