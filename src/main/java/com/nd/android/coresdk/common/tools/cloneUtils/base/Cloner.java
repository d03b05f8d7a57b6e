package com.nd.android.coresdk.common.tools.cloneUtils.base;

/**
 * Makes a copy of a value (ValueClonerFactory picks the cloner by the value's kind).
 */
public interface Cloner<T> {
    T clone(T value);
}
