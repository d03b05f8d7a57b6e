/*
 * Resolves a user id into a display name and keeps each looked-up user record in a process-wide
 * map so repeat lookups skip the account service. getUserNickNameSync does the lookup on the
 * calling thread and chooses the name. getUserNameObservable wraps that lookup so it runs on the
 * shared three-thread pool and delivers on the Android main thread. Every access to the map is
 * synchronized on the map itself, and destroy empties it under the same lock.
 */
package com.nd.smartcan.live.utils.uc;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.bean.User;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public enum NameCache {
    instance
    ;

    String TAG = "NameCache";
    /**
     * Shared by every Observable from getUserNameObservable, so at most three lookups run at once
     * and the rest queue.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * 缓存
     */
    private HashMap<String, User> userCache;

    NameCache() {
        userCache = new HashMap<String, User>();
    }

    /**
     * 销毁
     */
    public void destroy(){
        if (userCache != null) {
            // Takes the same lock as getUserNickNameSync, so a clear cannot interleave with a get
            // or put.
            synchronized (userCache) {
                userCache.clear();
            }
        }
    }

    public Observable<String> getUserNameObservable(final String id){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (null != subscriber && !subscriber.isUnsubscribed()){
                    try {
                        // Any exception from the lookup, including NumberFormatException for a
                        // non-numeric id, is caught here, so this callback always emits one value
                        // and completes rather than signalling onError.
                        subscriber.onNext(getUserNickNameSync(id));
                        subscriber.onCompleted();
                    } catch (Exception e){
                        // on failure fall back to the id itself
                        subscriber.onNext(id);
                        subscriber.onCompleted();
                    }

                }
            }
        })
                .retry(
                        new Func2<Integer, Throwable, Boolean>() {
                            @Override
                            public Boolean call(Integer integer, Throwable throwable) {
                                // The predicate resubscribes only after onError, while the attempt
                                // number is at most 3; attempts 1 to 3 retry and the 4th gives up.
                                int reTryCount = 3;
                                if (integer > reTryCount){
                                    return false;
                                }
                                return true;
                            }
                        }
                )
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户昵称
     */
    public String getUserNickNameSync(@NonNull String id)
            throws NdUcSdkException {
        User user = null;
        // The lock covers only the map access; the service call below runs outside it, so two
        // threads missing the same id may both fetch it, and the later put wins.
        synchronized (userCache) {
            user = userCache.get(id);
        }
        if (user == null) {
            user = UcSdk.getUserDao().getUser(Long.parseLong(id), null);
            // Only users that were found are cached, so a miss is looked up again on the next
            // call.
            if (user != null) {
                synchronized (userCache) {
                    userCache.put(id, user);
                }
            }
        }
        if (null == user) {
            return id;
        }
        // The language picks the fallback chain: for "zh-CN" it is account, then remark, then
        // department; for any other language it is account, then nickname, then department.
        boolean isChinese =  ClientResourceUtils.getAppMafAcceptLanguage().startsWith("zh");
        if (isChinese) {
            if (!TextUtils.isEmpty(user.getAccount())) {
                return user.getAccount();
            }
            if (!TextUtils.isEmpty(user.getRemark())) {
                return user.getRemark();
            }
            if (!TextUtils.isEmpty(user.getDepartment())) {
                return user.getDepartment();
            }
        } else {
            if (!TextUtils.isEmpty(user.getAccount())) {
                return user.getAccount();
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                return user.getNickname();
            }
            if (!TextUtils.isEmpty(user.getDepartment())) {
                return user.getDepartment();
            }
        }
		// Reached only when every candidate is empty, so this returns the account as it is, null
		// or "".
		return user.getAccount();
    }
}
