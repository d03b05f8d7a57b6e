/*
 * Holds one shared RestExecutor. Each of its calls builds a new ClientResource for the URI, adds
 * the given headers, runs the matching HTTP method and returns the answer read as the requested
 * class. Only a ResourceException from the frame is caught, and it is wrapped in a ProxyException
 * so callers see the proxy layer's error type.
 */
package com.nd.sdp.android.proxylayer.rest;

import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * The REST executor of the IM SDK: the frame's ClientResource.
 */
public final class RestExecutorProvider {
    /**
     * Has no fields; each call works on its own ClientResource, and the same instance is returned
     * by every getExecutor call.
     */
    private static final RestExecutor EXECUTOR = new RestExecutor() {
        private ClientResource resource(String uri, Map<String, String> headers) {
            ClientResource resource = new ClientResource(uri);
            // A null header map means no extra headers.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    resource.addHeader(header.getKey(), header.getValue());
                }
            }
            return resource;
        }

        @Override
        public <T> T get(String uri, Map<String, String> headers, Class<T> clazz) throws ProxyException {
            try {
                return resource(uri, headers).get(clazz);
            } catch (ResourceException e) {
                throw new ProxyException(e);
            }
        }

        @Override
        public <T> T post(String uri, Object body, Map<String, String> headers, Class<T> clazz) throws ProxyException {
            try {
                return resource(uri, headers).post(body, clazz);
            } catch (ResourceException e) {
                throw new ProxyException(e);
            }
        }

        @Override
        public <T> T patch(String uri, Object body, Map<String, String> headers, Class<T> clazz) throws ProxyException {
            try {
                return resource(uri, headers).patch(body, clazz);
            } catch (ResourceException e) {
                throw new ProxyException(e);
            }
        }

        @Override
        public <T> T put(String uri, Object body, Map<String, String> headers, Class<T> clazz) throws ProxyException {
            try {
                return resource(uri, headers).put(body, clazz);
            } catch (ResourceException e) {
                throw new ProxyException(e);
            }
        }

        @Override
        public <T> T delete(String uri, Map<String, String> headers, Class<T> clazz) throws ProxyException {
            try {
                return resource(uri, headers).delete(clazz);
            } catch (ResourceException e) {
                throw new ProxyException(e);
            }
        }
    };

    private RestExecutorProvider() {
    }

    public static RestExecutor getExecutor() {
        return EXECUTOR;
    }
}
