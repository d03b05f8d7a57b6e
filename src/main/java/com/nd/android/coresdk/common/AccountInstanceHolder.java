/*
 * Instance holder bound to one user id, used for per-account singletons. Its clear step empties
 * the live map and then calls onDestroy on each Destroyable in the snapshot. This replaces the
 * base class's Clearable.clear calls.
 */
package com.nd.android.coresdk.common;

import androidx.annotation.Keep;

import com.nd.android.coresdk.common.singleInstanceInterface.Destroyable;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

import java.util.Iterator;
import java.util.Map;

@Keep
public class AccountInstanceHolder extends InstanceHolder {

    private long mUid;

    AccountInstanceHolder(long uid) {
        this.mUid = uid;
    }

    long getUid() {
        return mUid;
    }

    @Override
    protected void  startClear(Map<Class<? extends SingleInstantiatable>, Object> tempInstanceMap) {
        mInstanceMap.clear();
        Iterator<Map.Entry<Class<? extends SingleInstantiatable>, Object>> iterator = tempInstanceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Class<? extends SingleInstantiatable>, Object> entry = iterator.next();
            Object next = entry.getValue();
            if (next instanceof Destroyable) {
                String msg = "destroy: " + next;
                ((Destroyable) next).onDestroy();
            }
        }
    }
}
