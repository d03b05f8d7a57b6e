/*
 * Base for REST data-access objects whose responses are parsed into the subclass's type argument
 * T. Each delete, get, put, post or patch call first builds a ClientResource for getResourceUri
 * through getClientResource. That method reads a per-user login token from SharedPreferences. It
 * fetches a new token from the live server's /api/login when none is stored or the stored one is
 * within ten minutes of expiry, then sets it as a header along with any environment sdp headers. A
 * ResourceException from a request is logged and rethrown as DaoException, and getTargetClass
 * supplies the class used for parsing.
 */
package com.nd.smartcan.live.dao.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.base.TokenEntity;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply only the URI. T must be fixed by a concrete subclass's type argument so that
 * getTargetClass can resolve it.
 */
public abstract class BaseDao<T> extends RestDao<T> {

    @Override
    protected abstract String getResourceUri();

    /**
     * Called afresh for every request, so each request re-checks the stored token. Exceptions
     * while reading or refreshing are only logged, so a failed refresh leaves the resource without
     * the token header.
     */
    private ClientResource getClientResource() {
        ClientResource clientResource = null;
        try {
            clientResource = new ClientResource(getResourceUri());
            Context context = AppContextUtils.getContext();
            // The preferences file name is the current user id plus a fixed suffix, so each
            // account keeps its own token, clock offset and expiry.
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            UCManager.getInstance().getCurrentUserId()
                                    + "imbroadcaststoken", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String token = "";
            long timeDif = Long.MAX_VALUE;
            long expiresTime = Long.MIN_VALUE;
            // The expiry check needs all three values, so if any one is missing a fresh login is
            // forced.
            if (!sharedPreferences.contains("token")
                    || !sharedPreferences.contains("timeDif")
                    || !sharedPreferences.contains("expiresTime")) {
                token = RequestAndSaveToken(editor);
                clientResource = addTokenToResoureHeader(token, clientResource);
            } else {//有值
                token = sharedPreferences.getString("token", "");
                timeDif = sharedPreferences.getLong("timeDif", Long.MAX_VALUE);
                expiresTime = sharedPreferences.getLong("expiresTime", Long.MIN_VALUE);
                long currTime = System.currentTimeMillis();
                // currTime + timeDif estimates the server clock now, and the token is renewed once
                // that estimate plus ten minutes (600000 ms) passes expiresTime. Example: local
                // 1000000, timeDif 50000 and expiresTime 1600000 give 1650000 > 1600000, so a new
                // token is fetched. With expiresTime 1700000 the stored token is reused.
                if ((currTime + timeDif + 10 * 60 * 1000) > expiresTime) {
                    token = RequestAndSaveToken(editor);
                    clientResource = addTokenToResoureHeader(token, clientResource);
                } else {
                    clientResource = addTokenToResoureHeader(token, clientResource);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These headers come from the environment and are added only when set, after the token
        // header.
        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            clientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
        }
        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)){
            clientResource.addHeader("sdp-app-id", SmartLiveEnvironment.SDP_APP_ID_VALUE);
        }

        return clientResource;
    }
    /**
     * Posts to /api/login on the live server host (with a trailing /v2 removed) and parses the
     * body into TokenEntity with Jackson. It writes the clock offset, expiry and token through the
     * given editor, then returns the token. A ResourceException from the login becomes an
     * IllegalStateException, which getClientResource catches and logs.
     */
    public String RequestAndSaveToken(SharedPreferences.Editor editor) {
            ClientResource tempClientResource = new ClientResource(
                    getTrueLoginUrl(SmartLiveEnvironment.getLiveServerHost()) + "/api/login");
            if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                tempClientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
            }
            if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)) {
                tempClientResource.addHeader("sdp-app-id", SmartLiveEnvironment.SDP_APP_ID_VALUE);
            }

            TokenEntity resp = null;

            try {
                resp = (TokenEntity) tempClientResource
                        .post(new IJsonConverter() {
                            @Override
                            public String toJson(Object o) {
                                return null;
                            }
                            @Override
                            public Object toObject(String s) {
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    return objectMapper.readValue(s,
                                            new TypeReference<TokenEntity>() {
                                            });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return objectMapper;
                                }
                            }
                        });
            } catch (ResourceException e) {
                throw new IllegalStateException("login request failed", e);
            }
        Map<String, Object> tokenMap = new HashMap<String, Object>();
        tokenMap.put("server_time", resp.server_time);
        tokenMap.put("token",resp.token);
            // Both keys were put just above, so this branch always runs. timeDif is the server
            // clock minus the local clock at login; for example, server 1050000 and local 1000000
            // give 50000.
            if (tokenMap.containsKey("server_time")) {
                Long serverTime = (Long) tokenMap.get("server_time");
                long currTime = System.currentTimeMillis();
                long timeDif = serverTime - currTime;
                editor.putLong("timeDif", timeDif);
            }
            String token = "";
            if (tokenMap.containsKey("token")) {
                token = (String) tokenMap.get("token");
                // The expiry is the token's third dash-separated field, parsed as a long, so
                // "a-b-1600000" yields 1600000. A token with fewer than three fields, or with a
                // non-numeric third field, throws here.
                String[] tokenArray = token.split("-");
                Long expiresTime = Long.valueOf(tokenArray[2]);
                editor.putLong("expiresTime", expiresTime);
                // 保存token
                editor.putString("token", token);
                // commit writes synchronously, so the values are stored before the token is used.
                editor.commit();
            }
            return token;
    }
    /**
     * Adds the token under the imbroadcaststoken header, and an empty token adds nothing. It
     * returns the same resource so callers can reassign it.
     */
    public ClientResource addTokenToResoureHeader(String token, ClientResource clientResource) {
        if (!TextUtils.isEmpty(token)) {
            clientResource.addHeader("imbroadcaststoken", token);
        }
        return clientResource;
    }
    /**
     * Walks up from the runtime class until a superclass is declared with type arguments, then
     * returns the first argument. For SubDao extends FooDao and FooDao extends BaseDao<Foo>,
     * SubDao's superclass is a plain Class, so the loop moves up, finds BaseDao<Foo> and gives
     * Foo. The Object check ends the walk at the top of the hierarchy.
     */
    protected Class<T> getTargetClass() {
        Type superType;
        Class clazz = this.getClass();
        superType = clazz.getGenericSuperclass();
        while (superType instanceof Class) {// 防止多生继承时死循环
            clazz = clazz.getSuperclass();
            superType = clazz.getGenericSuperclass();
            if (clazz == Object.class) {
                break;
            }
        }
        ParameterizedType pt = (ParameterizedType) superType;
        return (Class<T>) pt.getActualTypeArguments()[0];
    }

    /**
     * Logs the failure and wraps it in a DaoException for the caller to throw.
     */
    private DaoException processError(ResourceException e) {
        String className = getClass().getSimpleName();
        String uri = getResourceUri();
        e.printStackTrace();
        DaoException daoException = new DaoException(e);
        return daoException;
    }

    /**
     * Drops a final /v2 segment so the login path sits one level up: "host/api/v2" becomes
     * "host/api", and "host/api" is returned unchanged.
     */
    private String getTrueLoginUrl(String url) {
        String index = url.substring(url.lastIndexOf("/"));
        if (index.equals("/v2")) {
            return url.substring(0, url.lastIndexOf("/"));
        }
        return url;
    }

    /**
     * Each verb method builds a fresh token-bearing resource, sends the request, parses the body
     * into getTargetClass, and turns a ResourceException into a DaoException.
     */
    public T delete() throws DaoException {
        ClientResource clientResource = getClientResource();
        T obj;
        try {
            obj = clientResource.delete(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;
    }

    public T get() throws DaoException {
        ClientResource clientResource = getClientResource();
        // Requests whose URI contains the gift profit host or the gift order host also carry
        // sdp-biz-type set to im-broadcasts.
        if (getResourceUri().contains(SmartLiveEnvironment.getLiveGiftProfitServerHost()) || getResourceUri().contains(SmartLiveEnvironment.getLiveGiftOrderServerHost())) {
            clientResource.addHeader("sdp-biz-type", "im-broadcasts");
        }
        T obj;
        try {
            obj = clientResource.get(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;

    }


    public T put(Object entity) throws DaoException {
        ClientResource clientResource = getClientResource();
        T obj;
        try {
            obj = clientResource.put(entity, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;

    }


    public T post(Object entity) throws DaoException {
        ClientResource clientResource = getClientResource();
        T obj;
        try {
            obj = clientResource.post(entity, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;

    }


    public T patch(Object entity) throws DaoException {
        ClientResource clientResource = getClientResource();
        T obj;
        try {
            obj = clientResource.patch(entity, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;
    }


    public String getUri() {
        return getResourceUri();
    }

}
