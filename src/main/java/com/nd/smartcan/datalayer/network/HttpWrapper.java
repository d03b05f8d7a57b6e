/*
 * Wraps one HTTP call to a fixed URL. Fields added with addPostField become URL-encoded query
 * parameters for GET or a JSON body for POST, as chosen at construction. Each get or post stores
 * the response text or the ResourceException, replacing the outcome of any earlier call. isError,
 * getRetrievedString and getRetrievedJson then read that stored outcome; before any request they
 * report an error and no data.
 */
package com.nd.smartcan.datalayer.network;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 一个数据接口的请求：地址加字段（GET 时作查询参数，POST 时作 JSON 正文），取回的 JSON 与出错状态。
 */
public class HttpWrapper {
    private final String mUrl;
    private final boolean mPost;
    private JSONObject mFields = new JSONObject();
    private String mRetrieved;
    /**
     * Cleared on success and set on failure, so it always describes the latest call only.
     */
    private Exception mError;

    public HttpWrapper(String url) {
        this(url, false);
    }

    public HttpWrapper(String url, boolean post) {
        mUrl = url;
        mPost = post;
    }

    public String getUrl() {
        return mUrl;
    }

    public void addPostField(String name, Object value) throws JSONException {
        mFields.put(name, value);
    }

    public JSONObject getPostFields() {
        return mFields;
    }

    /** Sends the request the way this wrapper was made for (GET or POST). */
    public void send() {
        if (mPost) {
            post();
        } else {
            get();
        }
    }

    public void get() {
        StringBuilder url = new StringBuilder(mUrl);
        Iterator<String> names = mFields.keys();
        try {
            while (names.hasNext()) {
                String name = names.next();
                // Appends '?' before the first parameter when the URL has none yet and '&'
                // otherwise, so a URL ending in ?a=1 gets &b=2. Names and values are URL-encoded
                // as UTF-8; values pass through String.valueOf.
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(mFields.opt(name)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The Java platform is required to support UTF-8, so this path is not expected; it is
            // rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
        ClientResource resource = new ClientResource(url.toString());
        try {
            mRetrieved = resource.get();
            mError = null;
        } catch (ResourceException e) {
            mRetrieved = null;
            mError = e;
        }
    }

    public void post() {
        ClientResource resource = new ClientResource(mUrl);
        // The whole field object is passed to the resource as a single JSON string.
        resource.addField(mFields.toString());
        try {
            mRetrieved = resource.post();
            mError = null;
        } catch (ResourceException e) {
            mRetrieved = null;
            mError = e;
        }
    }

    public boolean isError() {
        // A call that produced no text counts as an error even without an exception, and so does a
        // wrapper that has not sent anything yet.
        return mError != null || mRetrieved == null;
    }

    public Exception getError() {
        return mError;
    }

    public String getRetrievedString() {
        return mRetrieved;
    }

    /** The answer as a map; null when there is none or it is no JSON object. */
    public Map<String, Object> getRetrievedJson() {
        try {
            // An IOException from json2map gives null, the same as having no response.
            return mRetrieved == null ? null : JsonUtils.json2map(mRetrieved);
        } catch (IOException e) {
            return null;
        }
    }
}
