package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

import com.nd.android.coresdk.common.tools.cloneUtils.base.Cloner;

/**
 * A value that never changes (a number, a string) is its own copy.
 */
public class ImmutableValueCloner<T> implements Cloner<T> {
    @Override
    public T clone(T value) {
        return value;
    }
}
