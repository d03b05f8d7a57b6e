/*
 * Process-wide singleton that serves users and their display names from two size-bounded expiring
 * caches, falling back to the provider on a background IO thread. Both get and getDisplayName
 * answer synchronously with a cached result when they can. Otherwise they return a cold Observable
 * whose work runs on Schedulers.io and whose emissions arrive on the Android main thread.
 * getContact is the only path here that fills the user cache. Names are derived from users and
 * cached separately, so remove and clear must touch both caches.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户信息缓存
 */

public class LiveUserCacheManager {

    protected final LiveExpiringLruCache<String, CharSequence> mNameCache =  new LiveExpiringLruCache<>(LiveContactCacheConst.CONTACT_USER_NAME_CACHE_SIZE, LiveContactCacheConst.CONTACT_EXPIRE_TIME);
    protected final LiveExpiringLruCache<String, User> mContactCache = new LiveExpiringLruCache<>(LiveContactCacheConst.CONTACT_USER_CACHE_SIZE, LiveContactCacheConst.CONTACT_EXPIRE_TIME);

    protected final ILiveContactDisplayName<User> mContactDisplayName = new LiveUserDisplayNameImpl();
    protected ILiveContactProvider<User> mContactProvider = new LiveUserProviderImpl();

    private static LiveUserCacheManager ourInstance = new LiveUserCacheManager();

    private LiveUserCacheManager() {
    }

    public static LiveUserCacheManager getInstance() {
        return ourInstance;
    }

    public void clear(){
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    /**
     * 获取用户
     * @param uid 用户uid
     * @return value指示是否为IO获得数据
     */
    @NonNull
    public Observable<LiveCacheValue<User>> get(@NonNull final String uid) {
        // An empty or null uid completes immediately without emitting, so subscribers see no value
        // and no error.
        if (TextUtils.isEmpty(uid)) {
            return Observable.empty();
        }
        // A cache hit is returned without any thread switch and is flagged as not coming from IO.
        User user = mContactCache.get(uid);
        if (user != null) {
            return Observable.just(LiveCacheValue.fromCache(user));
        }
        return Observable.create(new Observable.OnSubscribe<LiveCacheValue<User>>() {
            @Override
            public void call(Subscriber<? super LiveCacheValue<User>> subscriber) {
                // Runs on the IO pool thread, whose priority is lowered for this lookup.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    // getContact checks the cache again, so if another caller filled it after the
                    // check above, no second provider call is made.
                    subscriber.onNext(LiveCacheValue.fromIO(getContact(uid)));
                } catch (LiveContactProviderException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    /**
     * 先取本地缓存，没有再通过IO获取
     */
    protected User getContact(String key) throws LiveContactProviderException {
        // On a miss, the user is loaded from the provider and the result is stored. A provider
        // exception propagates and nothing is cached.
        User contact = mContactCache.get(key);
        if (contact == null) {
            contact = mContactProvider.getContact(key);
            mContactCache.put(key, contact);
        }
        return contact;
    }

    /**
     * 获取名字
     * @param uid 用户uid
     * @return value指示是否为名字（否则为uid本身）
     */
    @NonNull
    public Observable<LiveNameValue> getDisplayName(@NonNull final String uid) {
        if (TextUtils.isEmpty(uid)) {
            return Observable.empty();
        }
        // An empty cached name is treated as a miss and falls through to the user cache.
        CharSequence name = mNameCache.get(uid);
        if (!TextUtils.isEmpty(name)) {
            return Observable.just(LiveNameValue.fromValue(name));
        }
        // A cached user yields its name synchronously and seeds the name cache for the next call.
        User user = mContactCache.get(uid);
        if (user != null) {
            name = mContactDisplayName.getDisplayName(user);
            mNameCache.put(uid, name);
            return Observable.just(LiveNameValue.fromValue(name));
        }
        // Emits the uid first (flag false) so the caller can show something at once, then the
        // resolved name from the IO lookup. Example: an uncached uid "42" emits (false, "42") and
        // then (true, name).
        return Observable.concat(
                Observable.just(LiveNameValue.fromKey(uid)),
                getDisplayNameExceptKey(uid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        ).onErrorResumeNext(new Func1<Throwable, Observable<? extends LiveNameValue>>() {
            @Override
            public Observable<? extends LiveNameValue> call(Throwable throwable) {
                // Any lookup failure ends the stream with the uid itself, flagged true, after the
                // earlier key emission.
                return Observable.just(LiveNameValue.fromValue(uid));
            }
        });
    }

    /**
     * 获取用户并得到名字，不先发出key
     */
    private Observable<LiveNameValue> getDisplayNameExceptKey(final String key) {
        return Observable.create(new Observable.OnSubscribe<LiveNameValue>() {
            @Override
            public void call(Subscriber<? super LiveNameValue> subscriber) {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    User contact = getContact(key);
                    if (contact != null) {
                        CharSequence name = mContactDisplayName.getDisplayName(contact);
                        // An empty name is still emitted but not cached, so the next call repeats
                        // the lookup.
                        if (!TextUtils.isEmpty(name)) {
                            mNameCache.put(key, name);
                        }
                        subscriber.onNext(LiveNameValue.fromValue(name));
                    }
                    subscriber.onCompleted();
                } catch (LiveContactProviderException e) {
                    // A failure skips onCompleted; getDisplayName turns this error into the uid
                    // fallback.
                    subscriber.onError(e);
                }
            }
        });
    }

    @Nullable
    public User getFromCache(@NonNull final String uid) {
        // Synchronous peek that never triggers a load and returns null on a miss.
        return mContactCache.get(uid);
    }

    /**
     * 移除uid对应的内容
     *
     * @param uid 用户uid
     */
    public void remove(String uid) {
        // Both caches are cleared for the uid so that a stale name cannot outlive its user.
        mNameCache.remove(uid);
        mContactCache.remove(uid);
    }
}
