// Stand-in for the SmartCan REST client's extended request view (com.nd.smartcan.core.security).
package com.nd.smartcan.core.security;

public interface IExtendedRequestDelegate extends IRequestDelegate {
}
