// Stand-in for the SmartCan REST client's last before-send hook (com.nd.smartcan.core.security).
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

public interface IFinalBeforeSendHandler {
    void handle(IExtendedRequestDelegate delegate) throws ResourceException;
}
