/*
 * ClientResource subclass with one extra call: it sets the retry count, optionally drops the
 * authorization header, and then performs a GET.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.HashMap;
import java.util.Map;

/**
 * 取网页访问控制配置用的请求：可不带用户授权头。
 */
public class MyClientResource extends ClientResource {

    public MyClientResource(String uri) {
        super(uri);
    }

    /**
     * GET 数据，失败时重试 retryAttempts 次；authorization 为 false 时不带授权头。
     */
    public String getDataNotAccess(int retryAttempts, boolean authorization) throws ResourceException {
        setRetryAttempts(retryAttempts);
        if (!authorization) {
            // The options map holds only the no-authorization flag.
            Map<String, Object> options = new HashMap<String, Object>();
            options.put(NO_AUTHORIZATION, true);
            setOptions(options);
        }
        return get();
    }
}
