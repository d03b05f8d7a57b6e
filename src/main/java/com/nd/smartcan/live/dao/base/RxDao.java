package com.nd.smartcan.live.dao.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Base of the live DAOs that answer with an Observable: each subscription GETs getResourceUri()
 * with the given query parameters, carrying the broadcast token as the other live DAOs do, and
 * emits the answer read into T (the first type argument of the subclass). Errors arrive as
 * onError; the caller chooses the schedulers.
 */
public abstract class RxDao<T> {

    protected abstract String getResourceUri();

    public Observable<T> get(final Map<String, String> params) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    ClientResource resource = addTokenToResoure(new ClientResource(buildUri(params)));
                    subscriber.onNext(resource.get(getTargetClass()));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    subscriber.onError(new DaoException(e));
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Adds the broadcast token of the current user to resource: the stored one, or a new one from
     * the login call when none is stored or less than ten minutes of it remain in server time (as
     * MarsBaseDao keeps it).
     */
    public static ClientResource addTokenToResoure(ClientResource resource) {
        SharedPreferences preferences = AppContextUtils.getContext().getSharedPreferences(
                UCManager.getInstance().getCurrentUserId() + "imbroadcaststoken", Context.MODE_PRIVATE);
        TokenDao tokenDao = new TokenDao();
        String token = preferences.getString("token", "");
        long timeDif = preferences.getLong("timeDif", Long.MAX_VALUE);
        long expiresTime = preferences.getLong("expiresTime", Long.MIN_VALUE);
        if (!preferences.contains("token") || !preferences.contains("timeDif") || !preferences.contains("expiresTime")
                || System.currentTimeMillis() + timeDif + 10 * 60 * 1000 > expiresTime) {
            token = tokenDao.RequestAndSaveToken(preferences.edit());
        }
        return tokenDao.addTokenToResoureHeader(token, resource);
    }

    /**
     * The same query with the current user's org id as org_id, for org quarantine.
     */
    public Observable<T> getAppendOrgid(Map<String, String> params) {
        params.put("org_id", String.valueOf(SmartLiveManager.instance.getOrgID()));
        return get(params);
    }

    private String buildUri(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder uri = new StringBuilder(getResourceUri());
        char separator = uri.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            uri.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return uri.toString();
    }

    /**
     * T of the first parameterized superclass, found from the runtime class upward.
     */
    @SuppressWarnings("unchecked")
    protected Class<T> getTargetClass() {
        Class clazz = getClass();
        Type superType = clazz.getGenericSuperclass();
        while (superType instanceof Class && clazz != Object.class) {
            clazz = clazz.getSuperclass();
            superType = clazz.getGenericSuperclass();
        }
        return (Class<T>) ((ParameterizedType) superType).getActualTypeArguments()[0];
    }

    /**
     * MarsBaseDao's login at the live server and its token headers.
     */
    private static class TokenDao extends MarsBaseDao<MarsNetEntity, Object> {

        @Override
        protected String getResourceUri() {
            return SmartLiveEnvironment.getLiveServerHost();
        }

        @Override
        protected MarsNetEntity doNet(Object o) {
            return null;
        }
    }
}
