/*
 * Static entry point for lazily created singletons. Classes assignable to AccountSingleton live in
 * an AccountInstanceHolder tied to the current user id. All other classes live in one process-wide
 * InstanceHolder. clear and remove apply to both holders.
 */
package com.nd.android.coresdk.common;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.singleInstanceInterface.AccountSingleton;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.android.proxylayer.ucProxy.UserContextProvider;

@Keep
public class Instance {
    private static final String TAG = "Instance";
    /**
     * Volatile, so the double-checked creation below publishes a fully built holder to other
     * threads.
     */
    private static volatile AccountInstanceHolder mAccountInstanceHolder;
    private static InstanceHolder mInstanceHolder = new InstanceHolder();

    public static void clear() {
        if (mAccountInstanceHolder != null) {
            mAccountInstanceHolder.clear();
        }
        mInstanceHolder.clear();
    }

    @NonNull
    public static <T extends SingleInstantiatable> T get(@NonNull Class<T> clazz) {
        // One lock object guards both the first creation of the account holder and its replacement
        // when the user changes.
        Class lock = AccountInstanceHolder.class;
        if (AccountSingleton.class.isAssignableFrom(clazz)) {
            long uid = UserContextProvider.getCurrentUid();
            if (mAccountInstanceHolder == null) {
                synchronized (lock) {
                    if (mAccountInstanceHolder == null) {
                        mAccountInstanceHolder = new AccountInstanceHolder(uid);
                    }
                }
            } else if (uid != mAccountInstanceHolder.getUid()) {
                synchronized (lock) {
                    if (uid != mAccountInstanceHolder.getUid()) {
                        String msg = "account changed:" + "current = " + uid + ",last = " + mAccountInstanceHolder.getUid();
                        mAccountInstanceHolder = new AccountInstanceHolder(uid);
                    }
                }
            }
            return mAccountInstanceHolder.get(clazz);
        }
        return mInstanceHolder.get(clazz);
    }

    public static <T extends SingleInstantiatable> void remove(@NonNull Class<T> clazz) {
        if (mAccountInstanceHolder != null) {
            mAccountInstanceHolder.remove(clazz);
        }
        mInstanceHolder.remove(clazz);
    }
}
