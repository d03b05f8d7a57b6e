/*
 * Loads users by numeric uid through the account client, and remembers uids the server rejected so
 * that later lookups for them fail fast.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

import androidx.annotation.NonNull;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

public class LiveUserProviderImpl implements ILiveContactProvider<User> {
    /**
     * Negative cache: for a key present here, the exception is thrown without any request until
     * the cache drops the entry.
     */
    protected final LiveExpiringLruCache<String, String> mUnExistUserCache = new LiveExpiringLruCache<>(LiveContactCacheConst.CONTACT_USER_CACHE_SIZE, LiveContactCacheConst.CONTACT_EXPIRE_TIME);

    @Override
    @NonNull
    public User getContact(String key) throws LiveContactProviderException {

        if (mUnExistUserCache.get(key) != null) {
            throw new LiveContactProviderException("get user is null");
        }
        try {
            // Tries the call with false first, and repeats it with true only when that returns
            // null.
            User user = UCManager.getInstance().getUserById(Long.parseLong(key), null, false);
            if (user == null) {
                user = UCManager.getInstance().getUserById(Long.parseLong(key), null, true);
            }
            if (user == null) {
                throw new LiveContactProviderException("get user is null");
            } else {
                return user;
            }
        } catch (DaoException e) {
            // Only status 400 is remembered as a missing user; other failures stay retryable on
            // the next call.
            if (e.getStatus().getCode() == 400) {
                mUnExistUserCache.put(key, key);
            }
            throw new LiveContactProviderException(e);
        }
    }
}
