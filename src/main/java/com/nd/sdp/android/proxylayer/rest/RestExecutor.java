package com.nd.sdp.android.proxylayer.rest;

import com.nd.sdp.android.proxylayer.ProxyException;

import java.util.Map;

/**
 * Calls a REST resource and reads its json answer as the given class.
 */
public interface RestExecutor {
    <T> T get(String uri, Map<String, String> headers, Class<T> clazz) throws ProxyException;

    <T> T post(String uri, Object body, Map<String, String> headers, Class<T> clazz) throws ProxyException;

    <T> T patch(String uri, Object body, Map<String, String> headers, Class<T> clazz) throws ProxyException;

    <T> T put(String uri, Object body, Map<String, String> headers, Class<T> clazz) throws ProxyException;

    <T> T delete(String uri, Map<String, String> headers, Class<T> clazz) throws ProxyException;
}
