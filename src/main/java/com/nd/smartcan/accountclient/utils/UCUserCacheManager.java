/*
 * Keeps a per-account, in-memory LRU cache of up to 1000 User objects. Each entry expires twelve
 * hours after it is stored. currentCache checks the logged-in user id on every access and clears
 * the cache when that id changes, so entries are never shared across accounts. Reads and writes
 * for one uid are serialized by a ReentrantLock taken from getLockForUser. The sync methods fill
 * the cache from the user DAO, either its cache or the network, and store results through
 * updateUserInfo. The plain memory getters ignore expiry; userInfoFromMemoryNotExpiredWithUid does
 * not.
 */
package com.nd.smartcan.accountclient.utils;

import androidx.annotation.WorkerThread;
import androidx.collection.LruCache;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * UC 用户信息缓存管理类
 */
public class UCUserCacheManager {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance.
     */
    private static volatile UCUserCacheManager instance;
    /**
     * 基本信息在内存中的缓存
     */
    private LruCache<Long, CacheItem<User>> userCache = new LruCache<>(1000);
    /**
     * 缓存的使用用户计算的id【多个用户，切换用户则清空】
     */
    private long currentUserId = 0;

    /**
     * Expiry is fixed at creation as now plus 12*60*60*1000 = 43,200,000 ms. An expired item stays
     * in the LRU until it is replaced or evicted, and each reader decides whether to honour
     * isExpired.
     */
    private static class CacheItem<T> {
        private long expireTime;
        private T value;

        public CacheItem(T value) {
            this.value = value;
            // 缓存时间为半天
            this.expireTime = System.currentTimeMillis() + 12 * 60 * 60 * 1000;
        }

        private boolean isExpired() {
            return System.currentTimeMillis() > expireTime;
        }
    }

    /**
     * 每次使用的缓存
     *
     * @return 当前缓存记录
     */
    protected LruCache<Long, CacheItem<User>> currentCache() {
        // currentUserId starts at 0, so the first call made while a user is logged in evicts the
        // empty cache and records that user's id.
        if (UCManager.getInstance().getCurrentUserId() != currentUserId) {
            //
            // 用户切换后，清空缓存
            //
            userCache.evictAll();
            currentUserId = UCManager.getInstance().getCurrentUserId();
        }
        return userCache;
    }

    public static UCUserCacheManager getInstance() {
        if (instance == null) {
            synchronized (UCUserCacheManager.class) {
                if (instance == null) {
                    instance = new UCUserCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 仅仅清除内存即可
     */
    public void clearMemory() {
        // This evicts every entry but leaves currentUserId and the per-uid locks untouched.
        userCache.evictAll();
    }

    /**
     * 每个用户一把锁，使同一用户的缓存读写串行执行
     */
    private final Map<Long, ReentrantLock> userLocks = new HashMap<>();

    /**
     * The method is synchronized so that two threads asking for the same uid receive the same lock
     * object. A lock is created the first time a uid is requested and then kept in the map.
     */
    public synchronized ReentrantLock getLockForUser(Long uid) {
        ReentrantLock lock = userLocks.get(uid);
        if (lock == null) {
            lock = new ReentrantLock();
            userLocks.put(uid, lock);
        }
        return lock;
    }

    /**
     * 通过 uid 从内存中删除该用户
     *
     * @param uid 用户id
     */
    public void removeUserInfoWithUid(long uid) {
        currentCache().remove(uid);
    }


    /**
     * 更新内存中用户数据
     *
     * @param user 最新用户数据
     */
    public void updateUserInfo(User user) {
        if (user != null) {
            // Because the lock is reentrant, userInfoFromDBWithUid and the sync methods can call
            // this while already holding the same uid's lock without deadlocking.
            ReentrantLock lock = getLockForUser(user.getUid());
            lock.lock();
            try {
                currentCache().put(user.getUid(), new CacheItem<>(user));
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 从DB中获取用户信息
     *
     * @deprecated 调用 {@link #userInfoFromMemoryWithUid(long) userInfoFromMemoryWithUid}
     * 替代，多种场景下会出的问题
     * <ul>
     * <li>主UI线程调用该方法，会出现线程阻塞情况</li>
     * <li>在调用之前，先调用了{@link #removeUserInfoWithUid(long) removeUserInfoWithUid}方法，
     * 那么该方法就会从DB中获取</li>
     * </ul>
     *
     * @param uid 用户id
     * @return 用户实体类
     */
    @Deprecated
    @WorkerThread
    public User userInfoFromDBWithUid(long uid) {
        ReentrantLock lock = getLockForUser(uid);
        lock.lock();
        try {
            CacheItem<User> cacheItem = currentCache().get(uid);
            User user;
            // A missing or expired entry is reloaded from the DAO's cache. If that returns null,
            // updateUserInfo ignores it and the method returns null.
            if (cacheItem == null || cacheItem.isExpired()) {
                user = UCDaoFactory.getInstance().newUserDao().getUserDetailFromCache(uid, "uc.sdp.nd");
                updateUserInfo(user);
            } else {
                user = cacheItem.value;
            }
            return user;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 从缓存中，获取多个用户信息
     *
     * @param uids 用户id,非空长度为1，否则返回空List集合
     * @return 缓存中的用户信息
     */
    public List<User> userInfoFromMemory(long[] uids) {
        List<User> users = new ArrayList<>();
        // A null or empty array gives a new empty list. Uids not found in memory are left out, so
        // the result can be shorter than uids. Expired entries are still returned.
        if (uids == null || uids.length < 1) {
            return users;
        }
        for (long uid : uids) {
            User user = userInfoFromMemoryWithUid(uid);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * 获取内存中未过期的数据
     *
     * @param uid 用户id
     * @return 未过期的用户信息
     */
    public User userInfoFromMemoryNotExpiredWithUid(long uid) {
        // Unlike userInfoFromMemoryWithUid, this returns null for an expired entry.
        CacheItem<User> cacheItem = currentCache().get(uid);
        if (cacheItem != null && !cacheItem.isExpired()) {
            return cacheItem.value;
        }
        return null;
    }

    /**
     * 从内存中获取用户信息
     *
     * @param uid 用户id
     * @return 缓存中用户信息
     */
    public User userInfoFromMemoryWithUid(long uid) {
        User user;
        // The stored value is returned even if it is expired.
        CacheItem<User> cacheItem = currentCache().get(uid);
        if (cacheItem == null) {
            user = null;
        } else {
            user = cacheItem.value;
        }
        return user;
    }

    /**
     * 从网络中同步获取,但是该方法能够强制从基本信息接口中获取出用户信息数据
     * 而且能够put cache
     *
     * @param uid 用户id
     * @return 用户实体类
     * @throws DaoException
     */
    @WorkerThread
    public User userInfoFromNetSyncWithUid(long uid) throws DaoException {
        ReentrantLock lock = getLockForUser(uid);
        lock.lock();
        try {
            // The DAO is called with true here, where userInfoSyncWithUid passes false. The result
            // is cached again, which restarts its twelve-hour expiry.
            User user = UCDaoFactory.getInstance().newUserDao().get(uid, "uc.sdp.nd", true);
            updateUserInfo(user);
            return user;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 从缓存中获取用户信息，如果没有，同步从网络获取
     *
     * @param uid 用户id
     * @return 用户实体类
     * @throws DaoException
     */
    @WorkerThread
    public User userInfoSyncWithUid(long uid) throws DaoException {
        ReentrantLock lock = getLockForUser(uid);
        lock.lock();
        try {
            // The memory lookup ignores expiry, so an expired entry is returned without calling
            // the DAO.
            User user = userInfoFromMemoryWithUid(uid);
            if (user == null) {
                user = UCDaoFactory.getInstance().newUserDao().get(uid, "uc.sdp.nd", false);
                updateUserInfo(user);
            }
            return user;
        } finally {
            lock.unlock();
        }
    }
}
