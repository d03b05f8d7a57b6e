package com.nd.sdp.android.proxylayer;

/**
 * A service the IM SDK reaches through the proxy layer (looked up with ServiceProxy).
 */
public interface ProxyBase {
}
