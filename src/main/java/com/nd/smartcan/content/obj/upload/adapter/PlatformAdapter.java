/*
 * Requests upload tokens from a server, one blocking call per method, for a single direct upload
 * and for the initiate, part and complete steps of a multipart upload. Each step comes in three
 * forms: folder path plus file name, a dentry UUID, or a combined filePath with only the scope
 * taken from config. Every method builds a fresh client and request (10 s connect, 60 s read, no
 * retries, method code 1), turns a parameter map into a multipart form of text parts, sends it,
 * and returns the response body as a string. The chunkType sent marks the step: 1 for initiate, 2
 * for part, 3 for complete, and none for direct uploads. The only state the methods share is
 * mS3UpLoader, which makes tokenParams for the initiate and direct methods; the part and complete
 * methods take tokenParams from the caller.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import android.util.Log;

import com.nd.android.smartcan.network.NetworkClientImpl;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedMultipart;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.smartcan.content.base.utils.GetFileImpl;
import com.nd.smartcan.content.s3.upload.IUpLoader;
import com.nd.smartcan.content.s3.upload.UpLoaderImpl;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;

/**
 * 不同平台的请求不同通过此类实现
 */
public abstract class PlatformAdapter {

    /**
     * Tag for the Log.e calls in the multipart methods; the direct-upload methods log nothing
     * under it.
     */
    private static final String TAG = PlatformAdapterBySession.class.getSimpleName();

    /**
     * Shared by every call on this instance, but only as the source of tokenParams:
     * getTokenParams(1) for multipart initiate and getTokenParams(0) for direct upload.
     */
    public IUpLoader mS3UpLoader = new UpLoaderImpl();

    public GetFileImpl mIGetFile = new GetFileImpl();

    /**
     * 默认路径请求地址的最大连接时间 单位ms
     */
    public static final int DEFAULT_MAX_CONNECT_TIME = 10000;

    /**
     * 默认路径请求地址的最大读取时间 单位ms
     */
    public static final int DEFAULT_MAX_READ_TIME = 60000;

    /**
     * 最大重试次数
     */
    public static final int MAX_RETRY_TIME = 3;

    /**
     * 最大上传长度--本地
     */
    public static int DEFAULT_MAX_UPLOAD_LENGTH = 100 * 1024;

    /**
     * 拼接分块上传完成请求参数
     */
    protected String getCompleteMultipartUploadToken(String urlPath, String name, String path, String tokenParams, Map<String, Object> configMap) {
        // A new client and request per call, so no connection or request state carries over
        // between token requests.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        // Zero retries, so a failed request surfaces at once as a PerformException instead of
        // being resent; MAX_RETRY_TIME is not applied here.
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        // configMap is copied first so the fixed keys put below overwrite any same-named config
        // entry. A config holding "name" still sends the name argument. A null configMap makes
        // putAll throw NullPointerException; only the ByPath variants accept null.
        params.putAll(configMap);
        params.put("name", name);
        params.put("path", path);
        // chunkType 3 marks the complete step, matching 1 for initiate and 2 for part in the
        // methods below.
        params.put("chunkType", 3);
        params.put("tokenParams", tokenParams);

        TypedMultipart buffer = new TypedMultipart();
        // Each value becomes a text part through toString. A size of 2048L is sent as "2048". A
        // null value, such as a null name, throws NullPointerException here. HashMap order is
        // unspecified, so part order in the body is not fixed.
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        // A PerformException is logged and rethrown wrapped in a RuntimeException, so
        // readFromInputStream never receives a null response.
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }

        // The body is returned as a raw string; parsing the token out of it is left to the caller.
        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传完成请求参数
     */
    protected String getCompleteMultipartUploadTokenById(String urlPath, UUID dentryId, String tokenParams, Map<String, Object> configMap) {
        // Same request pipeline as getCompleteMultipartUploadToken, but the file is identified by
        // dentryId instead of name and path.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        params.putAll(configMap);
        // The UUID is sent in its toString form, the 36-character hyphenated text.
        params.put("dentryId", dentryId);
        params.put("chunkType", 3);
        params.put("tokenParams", tokenParams);

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }
        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传完成请求参数
     */
    protected String getCompleteMultipartUploadTokenByPath(String urlPath, String name, String path, String tokenParams, Map<String, Object> configMap) {
        // Unlike the name/path variant, this sends only scope from configMap, so a null configMap
        // is allowed.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        // Only scope is taken from configMap and reparsed as an int. "2" is sent as 2, and a
        // non-numeric value throws NumberFormatException before any request is made.
        if(configMap != null
                && configMap.get("scope") != null) {
            params.put("scope", Integer.parseInt(configMap.get("scope").toString()));
        }
        // A single filePath replaces the separate name and path. For example, "/docs" and "a.txt"
        // give "/docs/a.txt", while a path ending in "/" yields "/docs//a.txt".
        params.put("filePath", path + "/" + name);
        params.put("chunkType", 3);
        params.put("tokenParams", tokenParams);

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }
        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传初始化token
     * @param path  服务器文件夹地址
     * @param name  文件名字
     * @return 请求的返回结果
     */
    protected String getInitiateMultipartUploadToken(String urlPath, String name, String path, String md5, long size, Map<String, Object> configMap) {
        // The first multipart step. It also sends md5 and size, and builds its own tokenParams
        // instead of taking them as an argument.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        params.putAll(configMap);
        params.put("name", name);
        params.put("path", path);
        params.put("md5", md5);
        params.put("size", size);
        // direct=1 is sent by the initiate and part steps only. The complete step and the
        // single-upload methods omit it.
        params.put("direct", 1);
        params.put("chunkType", 1);
        // getTokenParams is called with 1 for every multipart initiate variant and with 0 for the
        // direct-upload variants.
        params.put("tokenParams", mS3UpLoader.getTokenParams(1));

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传初始化token
     * @return 请求的返回结果
     */
    protected String getInitiateMultipartUploadTokenById(String urlPath, UUID dentryId, String md5, long size, Map<String, Object> configMap) {
        // dentryId variant of the initiate step; configMap must be non-null because of putAll.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        params.putAll(configMap);
        params.put("dentryId", dentryId);
        params.put("md5", md5);
        params.put("size", size);
        params.put("direct", 1);
        params.put("chunkType", 1);
        params.put("tokenParams", mS3UpLoader.getTokenParams(1));

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传初始化token
     * @param path  服务器文件夹地址
     * @param name  文件名字
     * @return 请求的返回结果
     */
    protected String getInitiateMultipartUploadTokenByPath(String urlPath, String name, String path, String md5, long size, Map<String, Object> configMap) {
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        if(configMap != null
                && configMap.get("scope") != null) {
            // Scope is reparsed exactly as in the other ByPath methods, so the same
            // NumberFormatException applies.
            params.put("scope", Integer.parseInt(configMap.get("scope").toString()));
        }
        params.put("filePath", path + "/" + name);
        params.put("md5", md5);
        params.put("size", size);
        params.put("direct", 1);
        params.put("chunkType", 1);
        params.put("tokenParams", mS3UpLoader.getTokenParams(1));

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传分块token
     */
    protected String getMultipartUploadPartToken(String urlPath, String name, String path, String tokenParams, Map<String, Object> configMap) {
        // Part step. tokenParams comes from the caller, normally the result of the initiate step,
        // rather than from mS3UpLoader.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        params.putAll(configMap);
        params.put("name", name);
        params.put("path", path);
        params.put("direct", 1);
        // chunkType 2 marks the part step.
        params.put("chunkType", 2);
        params.put("tokenParams", tokenParams);

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传分块token
     */
    protected String getMultipartUploadPartTokenById(String urlPath, UUID dentryId, String tokenParams, Map<String, Object> configMap) {
        // dentryId variant of the part step. Unlike the name/path forms, no name or path keys are
        // sent.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        params.putAll(configMap);
        params.put("dentryId", dentryId);
        params.put("direct", 1);
        params.put("chunkType", 2);
        params.put("tokenParams", tokenParams);

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接分块上传分块token
     */
    protected String getMultipartUploadPartTokenByPath(String urlPath, String name, String path, String tokenParams, Map<String, Object> configMap) {
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        if(configMap != null
                && configMap.get("scope") != null) {
            params.put("scope", Integer.parseInt(configMap.get("scope").toString()));
        }
        // filePath is joined the same way as in the other ByPath methods, so every step for one
        // file sends an identical filePath.
        params.put("filePath", path + "/" + name);
        params.put("direct", 1);
        params.put("chunkType", 2);
        params.put("tokenParams", tokenParams);

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException(e);
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接直接上传请求参数
     */
    protected String getUploadToken(String urlPath, String name, String path, String md5, long size, Map<String, Object> configMap) throws Exception {
        // Single direct upload. It sends no chunkType and no direct flag, which is what separates
        // it from the multipart steps.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        params.putAll(configMap);
        params.put("name", name);
        params.put("path", path);
        params.put("md5", md5);
        params.put("size", size);
        // tokenParams is built with argument 0, unlike the multipart initiate methods, which use
        // 1.
        params.put("tokenParams", mS3UpLoader.getTokenParams(0));

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.getStackTraceString(e);
            // Unlike the multipart methods, a failed request is rethrown unwrapped, so the caller
            // gets the PerformException itself instead of a RuntimeException around it.
            throw e;
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接直接上传请求参数
     */
    protected String getUploadTokenById(String urlPath, UUID dentryId, String md5, long size, Map<String, Object> configMap) throws Exception {
        // dentryId variant of the direct upload. A PerformException propagates unwrapped, as in
        // getUploadToken.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        params.putAll(configMap);
        params.put("dentryId", dentryId);
        params.put("md5", md5);
        params.put("size", size);
        params.put("tokenParams", mS3UpLoader.getTokenParams(0));

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.getStackTraceString(e);
            throw e;
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }

    /**
     * 拼接直接上传请求参数
     */
    protected String getUploadTokenByPath(String urlPath, String name, String path, String md5, long size, Map<String, Object> configMap) throws Exception {
        // Path variant of the direct upload. Only scope is kept from configMap, which may be null.
        NetworkClientImpl networkClient = new NetworkClientOkImpl();
        NetworkRequest request = new NetworkRequest();
        request.timeoutMs(DEFAULT_MAX_CONNECT_TIME);
        request.readTimeoutMs(DEFAULT_MAX_READ_TIME);
        request.getRetryPolicy().setMaxNumRetries(0);
        request.resetUrl(urlPath);
        request.method(1);

        Map<String, Object> params = new HashMap<>();
        if(configMap != null
                && configMap.get("scope") != null) {
            params.put("scope", Integer.parseInt(configMap.get("scope").toString()));
        }
        // Same filePath rule as the other ByPath methods: path, "/", then name.
        params.put("filePath", path + "/" + name);
        params.put("md5", md5);
        params.put("size", size);
        params.put("tokenParams", mS3UpLoader.getTokenParams(0));

        TypedMultipart buffer = new TypedMultipart();
        for(String key : params.keySet()) {
            buffer.addPart(key, new TypedString(params.get(key).toString()));
        }
        request.output(buffer);

        //执行请求
        HttpResponse httpResponse = null;
        try {
            httpResponse = networkClient.performRequest(request);
        } catch (PerformException e) {
            Log.getStackTraceString(e);
            throw e;
        }

        return ClientResourceUtils.readFromInputStream(httpResponse);
    }
}
