// Stand-in for the SmartCan REST client's MAC signer hook (com.nd.smartcan.core.security).
package com.nd.smartcan.core.security;

public interface ICalculateMACContent {
    String getMACContent(IRequestDelegate delegate, boolean update);
}
