// Stand-in for the SmartCan REST client's request view of a ClientResource (com.nd.smartcan.core.restful).
package com.nd.smartcan.core.restful;

import android.net.Uri;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import java.util.List;
import org.apache.http.Header;

public class RequestDelegateImpl implements IExtendedRequestDelegate {
    private final ClientResource resource;
    private final int method;

    public RequestDelegateImpl(ClientResource resource, int method) {
        this.resource = resource;
        this.method = method;
    }

    @Override
    public List<Header> getHeaders() {
        return resource.headerList();
    }

    @Override
    public String getHost() {
        return Uri.parse(resource.getURI()).getHost();
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public String getURI() {
        return resource.getURI();
    }

    @Override
    public void setRequestHead(String name, String value) {
        resource.addHeader(name, value);
    }

    void removeRequestHead(String name) {
        resource.getHeader().remove(name);
    }
}
