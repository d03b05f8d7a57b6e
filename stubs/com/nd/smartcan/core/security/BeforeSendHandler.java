// Stand-in for the SmartCan REST client's before-send hook (com.nd.smartcan.core.security).
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

public interface BeforeSendHandler {
    void handle(IRequestDelegate delegate) throws ResourceException;
}
