/*
 * Generic REST base whose responses are MarsNetEntity subclasses; it adds an RxJava layer over the
 * same token-based request path as BaseDao. Subclasses give the URI and implement doNet, which
 * turns a request value Req into a response. getObservable runs doNet off the main thread with
 * retries and delivers on the main thread, and getObservableByPolling repeats that on a timer.
 * Every verb call gets its resource from getClientResource, which caches the login token per user
 * and renews it near expiry. Subclasses such as ChatRoomBaseDao can swap the token source by
 * overriding the public token methods.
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
import com.nd.smartcan.live.dao.commom.MarsNetEntity;
import com.nd.smartcan.live.dao.commom.Retry;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Resp is the parsed response type found by getTargetClass. Req is only passed through to doNet.
 */
public abstract class MarsBaseDao<Resp extends MarsNetEntity, Req> extends RestDao<Resp> {

    @Override
    protected abstract String getResourceUri();

    /**
     * Public so subclasses can override it, and the inherited verb methods call it for each
     * request. Unlike BaseDao, it adds no sdp-biz-type header to the request; sdp-app-id comes
     * from addTokenToResoureHeader instead.
     */
    public ClientResource getClientResource() {
        ClientResource clientResource = null;
        try {
            clientResource = new ClientResource(getResourceUri());
            Context context = AppContextUtils.getContext();
            // Uses the same file name and keys as BaseDao, so both classes read and write the same
            // cached broadcast token.
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            UCManager.getInstance().getCurrentUserId()
                                    + "imbroadcaststoken", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String token = "";
            long timeDif = Long.MAX_VALUE;
            long expiresTime = Long.MIN_VALUE;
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
                // The estimated server time (local time plus offset) plus 600000 ms is compared to
                // the expiry. Local 1000000 with offset 50000 reaches 1650000, so an expiry of
                // 1600000 forces a login.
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

        return clientResource;
    }

    /**
     * Logs in at the live server host with both environment sdp headers. It then records timeDif
     * (server time minus local time), the expiry parsed from the token's third dash-separated
     * field, and the token. A ResourceException is logged rather than rethrown.
     */
    public String RequestAndSaveToken(SharedPreferences.Editor editor) {
            ClientResource tempClientResource = new ClientResource(
                    getTrueLoginUrl(SmartLiveEnvironment.getLiveServerHost()) + "/api/login");
            if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                tempClientResource.addHeader("sdp-biz-type",SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
            }
            if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)){
                tempClientResource.addHeader("sdp-app-id", SmartLiveEnvironment.SDP_APP_ID_VALUE);
            }
            TokenEntity resp = null;

            try {
                resp = (TokenEntity) tempClientResource
                        .post(new IJsonConverter() {
                            @Override
                            public String toJson(Object object) {
                                return null;
                            }
                            @Override
                            public Object toObject(String jsonInString) {
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    return objectMapper.readValue(jsonInString,
                                            new TypeReference<TokenEntity>() {
                                            });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return objectMapper;
                                }
                            }
                        });
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        Map<String, Object> tokenMap = new HashMap<>();
        tokenMap.put("server_time", resp.server_time);
        tokenMap.put("token",resp.token);
            if (tokenMap.containsKey("server_time")) {
                Long serverTime =  (Long) tokenMap.get("server_time");
                long currTime = System.currentTimeMillis();
                // For example, a server_time of 1050000 read at local time 1000000 stores an
                // offset of 50000.
                long timeDif = serverTime - currTime;
                editor.putLong("timeDif", timeDif);
            }
            String token = "";
            if (tokenMap.containsKey("token")) {
                token =  (String) tokenMap.get("token");
                String[] tokenArray = token.split("-");
                Long expiresTime = Long.valueOf(tokenArray[2]);
                editor.putLong("expiresTime", expiresTime);
                // 保存token
                editor.putString("token", token);
                editor.commit();
            }
            return token;
    }
    /**
     * Besides the token header, this is where sdp-app-id is attached for normal requests. Both
     * branches of getClientResource call it, so requests carry that header whenever the value is
     * set.
     */
    public ClientResource addTokenToResoureHeader(String token,ClientResource clientResource) {
        if (!TextUtils.isEmpty(token)) {
            clientResource.addHeader("imbroadcaststoken", token);
        }
        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)) {
            clientResource.addHeader("sdp-app-id", SmartLiveEnvironment.SDP_APP_ID_VALUE);
        }
        return clientResource;
    }
    /**
     * Returns the first type argument of the nearest parameterized superclass. For a direct
     * subclass such as XDao extends MarsBaseDao<XResp, XReq>, that is XResp.
     */
    protected Class<Resp> getTargetClass() {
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
        return (Class<Resp>) pt.getActualTypeArguments()[0];
    }

    private DaoException processError(ResourceException e) {
        String className = getClass().getSimpleName();
        String uri = getResourceUri();
        e.printStackTrace();
        DaoException daoException = new DaoException(e);
        return daoException;
    }

    /**
     * Public so ChatRoomBaseDao can reuse it for the chat room host. It strips only a trailing /v2
     * segment, so "host/api/v2" becomes "host/api".
     */
    public String getTrueLoginUrl(String url) {
        String index = url.substring(url.lastIndexOf("/"));
        if (index.equals("/v2")) {
            return url.substring(0, url.lastIndexOf("/"));
        }
        return url;
    }

    /**
     * Each verb method builds its resource through the overridable getClientResource, parses the
     * body into getTargetClass, and wraps a ResourceException in a DaoException.
     */
    public Resp delete() throws DaoException {
        ClientResource clientResource = getClientResource();
        Resp obj;
        try {
            obj = clientResource.delete(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;
    }

    public Resp get() throws DaoException {
        ClientResource clientResource = getClientResource();
        Resp obj;
        try {
            obj = clientResource.get(getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;

    }


    public Resp put(Object entity) throws DaoException {
        ClientResource clientResource = getClientResource();
        Resp obj;
        try {
            obj = clientResource.put(entity, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;

    }


    public Resp post(Object entity) throws DaoException {
        ClientResource clientResource = getClientResource();
        Resp obj;
        try {
            obj = clientResource.post(entity, getTargetClass());
        } catch (ResourceException e) {
            throw processError(e);
        }
        return obj;

    }


    public Resp patch(Object entity) throws DaoException {
        ClientResource clientResource = getClientResource();
        Resp obj;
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

    /**
     * The single request a subclass performs for req. getObservable and getObservableByPolling
     * build on it.
     */
    protected abstract Resp doNet(Req req) throws DaoException;


    /**
     * Each subscription calls doNet once on an io thread and emits the result, or passes the
     * exception to onError. Retry(3) decides whether to resubscribe, and each resubscription calls
     * doNet again. Results and errors are delivered on the Android main thread.
     */
    public Observable<Resp> getObservable(final Req req) {
        return Observable.create(new Observable.OnSubscribe<Resp>() {
            @Override
            public void call(Subscriber<? super Resp> subscriber) {
                try {
                    subscriber.onNext(doNet(req));
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3))
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Starts the first request after timeSpan milliseconds and another every timeSpan after that,
     * so 5000 gives requests at 5 s, 10 s and 15 s. flatMap merges the inner observables, so a
     * slow request can overlap the next one and results may arrive out of order. The timer keeps
     * running until the subscriber unsubscribes.
     */
    public Observable<Resp> getObservableByPolling(int timeSpan, final Req req) {
        return Observable.interval(timeSpan, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<Resp>>() {
                    @Override
                    public Observable<Resp> call(Long aLong) {
                        return getObservable(req);
                    }
                });
    }

    public List<Header> constructHeadList() {
        return null;
    }
}
