package com.nd.sdp.im.imcore.listener;

/**
 * Supplies the address of the IM server the core connects to; registered as a service.
 */
public interface HostInfoListener {

    String getHost();

    int getPort();
}
