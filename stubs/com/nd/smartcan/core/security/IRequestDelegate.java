// Stand-in for the SmartCan REST client's request view handed to security handlers (com.nd.smartcan.core.security).
package com.nd.smartcan.core.security;

import java.util.List;
import org.apache.http.Header;

public interface IRequestDelegate {
    List<Header> getHeaders();

    String getHost();

    int getMethod();

    String getURI();

    void setRequestHead(String name, String value);
}
