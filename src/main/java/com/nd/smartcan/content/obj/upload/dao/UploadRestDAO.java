/*
 * Talks to the content service's upload endpoints and its service-config endpoint, building each
 * request URI by hand on top of the ${ContentBaseUrl} placeholder. The upload-status lookup
 * identifies a file in one of three ways: by path and name, by dentry id, or by file path. A
 * lookup carries either a caller-supplied session UUID or a token, policy and date triple obtained
 * from an IGetToken. The quick-upload POST follows the same session-or-token split and returns
 * either a Dentry or a server code. Service configuration is read from SharedPreferences first and
 * refetched, with up to three attempts, once its stored expiry time has passed. Every request
 * passes the same no-authorization option map.
 */
package com.nd.smartcan.content.obj.upload.dao;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every method builds its own URI and options, so calls are independent
 * of one another and of call order.
 */
public class UploadRestDAO extends RestDao<Dentry> {

    private static final String TAG = "UploadRestDAO";

    @Override
    protected String getResourceUri() {
        // Methods here hand complete URIs straight to get or ClientResource, so no base resource
        // URI is supplied.
        return null;
    }

    /**
     * A new map is built on each call, so a caller that mutates the returned options cannot affect
     * later requests; every request in this class passes it.
     */
    public static Map<String, Object> getNoAuthOption() {
        Map<String, Object> option = new HashMap<>();
        option.put("_maf_no_authorization", true);
        return option;
    }

    /**
     * 获取秒传或断点续传状态接口接口/upload/actions/status
     *
     * @param serviceName  业务服务中心注册的服务信息
     * @param name    文件名称
     * @param path    文件在网盘的存放路径
     * @param chunks  该文件的总分块数
     * @param session 表示一次文件上传
     * @throws Exception
     */
    public final Map<String, Object> getUploadStatus(String  serviceName, String  name, String  path, int chunks,
                                               UUID session) throws Exception {
        // Null and empty strings are both rejected by TextUtils.isEmpty, before any URI is built
        // or request sent.
        if (TextUtils.isEmpty(name)) {
            throw new Exception("name must not be null");
        }

        if (TextUtils.isEmpty(path)) {
            throw new Exception("path must not be null");
        }

        if (session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }


        // Path and name are URL-encoded because they are free text that may hold slashes or
        // spaces; serviceName and the session UUID go in as they are. For example, chunks=5 and a
        // session UUID yield "...&session=<uuid>&path=<encoded>&name=<encoded>&chunks=5".
        String encodePath = Utils.urlEncode(path);
        String encodeName = Utils.urlEncode(name);
        String requestUri = "${ContentBaseUrl}upload/actions/status?serviceName="
                + serviceName
                + "&session="+ session
                + "&path=" + encodePath
                + "&name=" + encodeName
                + "&chunks=" + chunks;

        // No extra params are passed; the JSON reply is parsed into a raw Map, so the caller reads
        // the status fields by key.
        return get(requestUri, null, Map.class, getNoAuthOption());
    }

    /**
     * 获取秒传或断点续传状态接口接口/upload/actions/status
     *
     * @param serviceName  业务服务中心注册的服务信息
     * @param dentryId    文件在网盘的存放dentryId
     * @param chunks  该文件的总分块数
     * @param session 表示一次文件上传
     * @throws Exception
     */
    public final Map<String, Object> getUploadStatusById(String  serviceName, String  dentryId, int chunks,
                                                UUID session) throws Exception {
        if (TextUtils.isEmpty(dentryId)) {
            throw new Exception("dentryId must not be null");
        }

        if (session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }


        // Unlike path and name in the overload above, dentryId is appended without URL encoding.
        String requestUri = "${ContentBaseUrl}upload/actions/status?serviceName="
                + serviceName
                + "&session="+ session
                + "&dentryId=" + dentryId
                + "&chunks=" + chunks;

        return get(requestUri, null, Map.class, getNoAuthOption());
    }

    /**
     * 获取秒传或断点续传状态接口接口/upload/actions/status
     *
     * @param serviceName  业务服务中心注册的服务信息
     * @param filePath    文件在网盘的存放filePath
     * @param chunks  该文件的总分块数
     * @param session 表示一次文件上传
     * @throws Exception
     */
    public final Map<String, Object> getUploadStatusByPath(String  serviceName, String  filePath, int chunks,
                                                    UUID session) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            throw new Exception("dentryId must not be null");
        }

        if (session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }


        // filePath replaces the separate path and name parameters and is URL-encoded like them.
        String requestUri = "${ContentBaseUrl}upload/actions/status?serviceName="
                + serviceName
                + "&session="+ session
                + "&filePath=" + Utils.urlEncode(filePath)
                + "&chunks=" + chunks;

        return get(requestUri, null, Map.class, getNoAuthOption());
    }

    /**
     * 获取秒传或断点续传状态接口接口/upload/actions/status
     *
     * @param serviceName  业务服务中心注册的服务信息
     * @param dentryId    文件在网盘的存放dentryId
     * @param chunks  该文件的总分块数
     * @param token   用于获取请求令牌
     * @throws Exception
     */
    public final Map<String, Object> getUploadStatusById(String  serviceName, String  dentryId, int chunks,
                                                IGetToken token) throws Exception {

        if (TextUtils.isEmpty(dentryId)) {
            throw new Exception("dentryId must not be null");
        }

        // Requests a STATUS token for this dentry, with no path. The last argument is the
        // unencoded query the token is issued for, e.g. "serviceName=s&dentryId=d&chunks=3".
        TokenInfo tokenInfo = token.getToken(IGetToken.TokenType.STATUS,
                null, dentryId, "serviceName=" + serviceName + "&dentryId=" + dentryId + "&chunks=" + chunks);

        // Each of token, policy and dateTime must be non-null and non-empty; each missing part
        // throws its own message, so no request is sent without the full triple.
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }

        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }

        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");
        }

        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");
        }
        // The token variant sends no session. token and policy are appended as returned, and only
        // dateTime is URL-encoded.
        String requestUri = "${ContentBaseUrl}upload/actions/status?serviceName="
                + serviceName
                + "&dentryId=" + dentryId
                + "&chunks=" + chunks
                + "&token=" + tokenInfo.token
                + "&policy=" + tokenInfo.policy
                + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

        return get(requestUri, null, Map.class, getNoAuthOption());
    }

    /**
     * 获取秒传或断点续传状态接口接口/upload/actions/status
     *
     * @param serviceName  业务服务中心注册的服务信息
     * @param name    文件名称
     * @param path    文件在网盘的存放路径
     * @param chunks  该文件的总分块数
     * @param token   用于获取请求令牌
     * @throws Exception
     */
    public final Map<String, Object> getUploadStatus(String  serviceName, String  name, String  path, int chunks,
                                               IGetToken token) throws Exception {
        if (TextUtils.isEmpty(name)) {
            throw new Exception("name must not be null");
        }

        if (TextUtils.isEmpty(path)) {
            throw new Exception("path must not be null");
        }

        String encodePath = Utils.urlEncode(path);
        String encodeName = Utils.urlEncode(name);
        // Here the path is passed and the dentry id is null, the reverse of the by-id variant. The
        // signed query string uses the raw path and name, while the request URI uses the encoded
        // ones.
        TokenInfo tokenInfo = token.getToken(IGetToken.TokenType.STATUS,
                 path, null,  "serviceName=" + serviceName + "&path=" + path + "&name=" + name + "&chunks=" + chunks);
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }

        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }

        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");
        }

        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");
        }

        String requestUri = "${ContentBaseUrl}upload/actions/status?serviceName="
                + serviceName
                + "&path=" + encodePath
                + "&name=" + encodeName
                + "&chunks=" + chunks
                + "&token=" + tokenInfo.token
                + "&policy=" + tokenInfo.policy
                + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

        return get(requestUri, null, Map.class, getNoAuthOption());
    }

    /**
     * 尝试获取Service服务配置信息
     *
     * @param serviceName 业务服务中心注册的服务信息
     */
    public final ServiceConfig getServiceConfig(String serviceName) {
        // The cache key is "ServiceConfig_" plus serviceName, e.g. "ServiceConfig_demo". The
        // stored value is the JSON written back by this same method.
        String serviceJson = new SharedPreferencesUtil(AppContextUtils.getContext())
                .getString("ServiceConfig_"+ serviceName);
        ServiceConfig config = null;
        // Nothing is cached yet, so the config is fetched from the server before anything is
        // returned.
        if (serviceJson == null || serviceJson.equals("")) {   // 如果缓存里不存在直接去请求
            // Up to three attempts are made. A ResourceException is swallowed and moves on to the
            // next attempt, and a null reply also leads to another try. The loop stops at the
            // first non-null config.
            for (int i = 0; i < 3; i++) {
                try {
                    String requestUri = "${ContentBaseUrl}services/serviceName/" + serviceName;
                    ClientResource clientResource = new ClientResource(requestUri);
                    clientResource.setOptions(getNoAuthOption());
                    config = clientResource.get(ServiceConfig.class);
                    if (config != null) {  // 获取到Service配置信息，返回
                        long exprTime = 0;
                        Map<String, Object> strategies = config.getStrategies();
                        // The expiry comes from strategies.direct.expires, given in seconds and
                        // turned into an absolute time in milliseconds. For example, expires=3600
                        // gives now + 3,600,000 ms.
                        if (strategies != null && strategies.containsKey("direct")) {
                            Map<String, Object> direct = (Map<String, Object>) strategies.get("direct");
                            if (direct != null && direct.get("expires") != null) {
                                // A non-numeric expires value throws NumberFormatException. That
                                // is not a ResourceException, so it escapes the retry loop and the
                                // method.
                                long expires = Long.parseLong(direct.get("expires").toString());  // 单位：秒
                                exprTime = System.currentTimeMillis() + (expires * 1000);
                                config.setExpires_time(exprTime);
                            } else {   // 本地默认24小时
                                // With no direct.expires, the expiry falls back to 24 hours: 24 *
                                // 3600 * 1000 = 86,400,000 ms from now.
                                exprTime = System.currentTimeMillis() + (24 * 3600 * 1000);
                                config.setExpires_time(exprTime); // ms
                            }
                        } else {   // 本地默认24小时
                            exprTime = System.currentTimeMillis() + (24 * 3600 * 1000);
                            config.setExpires_time(exprTime);  // ms
                        }

                        SharedPreferencesUtil sp = new SharedPreferencesUtil(AppContextUtils.getContext());
                        // The config is serialized with its expires_time set, and this stored JSON
                        // is what the cached branch later reads back and compares against the
                        // clock.
                        String json = ClientResourceUtils.turnObjectToJsonParams(config);
                        sp.putString("ServiceConfig_"+ serviceName, json);
                        break;   // 请求成功，退出请求循环
                    }
                } catch (ResourceException ex) {
                    String msg = "通过serviceName请求Service配置，异常信息：" + ex.getMessage() + "";
                }
            }
            // Returns null when all three attempts threw or returned null; nothing is cached in
            // that case.
            return config;
        }

        try {
            // A cached entry whose expires_time is still later than the current time is returned
            // without any network call.
            config = ClientResourceUtils.stringToObj(serviceJson, ServiceConfig.class);
            if (config.getExpires_time() > System.currentTimeMillis()) {
                return config;
            }
            // Same three-attempt refetch as the uncached branch. If an attempt throws before
            // assigning, config keeps its previous value, possibly the expired cached copy. A null
            // reply sets config to null.
            for (int i = 0; i < 3; i++) {
                try {
                    String requestUri = "${ContentBaseUrl}services/serviceName/" + serviceName;
                    ClientResource clientResource = new ClientResource(requestUri);
                    clientResource.setOptions(getNoAuthOption());
                    config = clientResource.get(ServiceConfig.class);
                    if (config != null) {  // 获取到Service配置信息，返回
                        long exprTime = 0;
                        if (config != null) {  // 获取到Service配置信息，返回
                            Map<String, Object> strategies = config.getStrategies();
                            if (strategies != null && strategies.containsKey("direct")) {
                                Map<String, Object> direct = (Map<String, Object>) strategies.get("direct");
                                if (direct != null && direct.get("expires") != null) {
                                    long expires = Long.parseLong(direct.get("expires").toString());  // 单位：秒
                                    exprTime = System.currentTimeMillis() + (expires * 1000);
                                    config.setExpires_time(exprTime);
                                } else {   // 本地默认24小时
                                    exprTime = System.currentTimeMillis() + (24 * 3600 * 1000);
                                    config.setExpires_time(exprTime);
                                }
                            } else {   // 本地默认24小时
                                exprTime = System.currentTimeMillis() + (24 * 3600 * 1000);
                                config.setExpires_time(exprTime);
                            }

                            SharedPreferencesUtil sp = new SharedPreferencesUtil(AppContextUtils.getContext());
                            String json = ClientResourceUtils.turnObjectToJsonParams(config);
                            sp.putString("ServiceConfig_"+ serviceName, json);
                            break;   // 请求成功，退出请求循环
                        }
                    }
                } catch (ResourceException ex) {
                    String msg = "通过serviceName请求Service配置，异常信息：" + ex.getMessage() + "";
                }
            }
            return config;

        } catch (ResourceException ex) {
            ex.printStackTrace();
        }

        return config;

    }

    /**
     * 尝试秒传。
     *
     * @param serviceName  业务服务中心注册的服务信息
     * @param params  尝试秒传接口dentries/actions/quick 请求参数
     * @param session 表示一次文件上传
     * @throws Exception
     */
    public final Object tryQuickUpload(String serviceName, HashMap params, UUID session) throws Exception {
        // The session UUID is the only identity sent with this request, so a null session is
        // rejected before the body is built.
        if (session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }

        String json = null;
        try {
            // An IOException here is only printed. json stays null and the request is still sent
            // with that field.
            json = JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String requestURI = "${ContentBaseUrl}dentries/actions/quick?serviceName=" + serviceName
                + "&session=" + session;
        ClientResource clientResource = new ClientResource(requestURI);
        // The params map, serialized as JSON, travels as the request body field of the POST below.
        clientResource.addField(json);
        String ret = null;
        JSONObject jsonObject = null;
        try {
            clientResource.setOptions(getNoAuthOption());
            // post returns the response text. A ResourceException is printed and rethrown, so the
            // caller sees the network or server failure.
            ret = clientResource.post();
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }

        try {
            // A reply that is not a JSON object rethrows JSONException after printing it.
            jsonObject = new JSONObject(ret);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        // The return type depends on the reply, and dentry_id is checked first, so it wins when
        // both keys are present. A reply with dentry_id is mapped to a Dentry. One with code
        // returns that raw value, and one with neither returns null. Callers must tell these apart
        // by type.
        if (jsonObject.has("dentry_id"))
        {
            Dentry dentry = null;
            try {
                // If mapping fails, the IOException is printed and null is returned, the same
                // value as a reply with neither key.
                dentry = JsonUtils.json2pojo(ret, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return dentry;
        }
        else if (jsonObject.has("code"))
        {
            Object code = null;
            try {
                code = jsonObject.get("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return code;
        }

        return null;
    }

    /**
     * 尝试秒传。
     *
     * @param serviceName  业务服务中心注册的服务信息
     * @param params  尝试秒传接口dentries/actions/quick 请求参数
     * @param token   用于获取请求令牌
     * @throws Exception
     */
    public final Object tryQuickUpload(String serviceName, HashMap params, IGetToken token) throws Exception {
        // The token is asked for on path + "/" + name taken from params, e.g. path "/docs" and
        // name "a.txt" give "/docs/a.txt". Both keys must be present, since toString is called on
        // each.
        TokenInfo tokenInfo = token.getToken(IGetToken.TokenType.QUICK,
                params.get("path").toString() +"/" + params.get("name").toString(),
                null, "serviceName=" + serviceName );

        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }

        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }

        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");
        }

        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");
        }

        // Serialization mirrors the session overload: an IOException leaves json null and the POST
        // still goes out.
        String json = null;
        try {
            json = JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // No session is sent in this variant. token and policy go in as returned, and only the
        // date is URL-encoded.
        String requestURI = "${ContentBaseUrl}dentries/actions/quick?serviceName=" + serviceName
                + "&token=" + tokenInfo.token
                + "&policy=" +tokenInfo.policy
                + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
        ClientResource clientResource = new ClientResource(requestURI);
        clientResource.addField(json);
        String ret = null;
        JSONObject jsonObject = null;
        try {
            clientResource.setOptions(getNoAuthOption());
            ret = clientResource.post();
        } catch (ResourceException e) {
            e.printStackTrace();
            throw e;
        }

        try {
            jsonObject = new JSONObject(ret);
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        // The reply is handled as in the session overload: a Dentry when dentry_id is present,
        // otherwise the raw code, otherwise null.
        if (jsonObject.has("dentry_id"))
        {
            Dentry dentry = null;
            try {
                dentry = JsonUtils.json2pojo(ret, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return dentry;
        }
        else if (jsonObject.has("code"))
        {
            Object code = null;
            try {
                code = jsonObject.get("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return code;
        }

        return null;
    }

    /**
     * Delegates to RestDao.patch with the same arguments. Unlike the methods above, it adds no URI
     * placeholder and no no-authorization option.
     */
    @Override
    protected <R> R patch(String uri, Map<String, Object> params, Map<String, Object> data, Class<R> clazz)
            throws DaoException {
        return super.patch(uri, params, data, clazz);
    }


}
