// Stand-in for the SmartCan REST client's error hook (com.nd.smartcan.core.security): returns 1 to retry.
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

public interface ErrorHandler {
    int handle(IRequestDelegate delegate, ResourceException exception);
}
