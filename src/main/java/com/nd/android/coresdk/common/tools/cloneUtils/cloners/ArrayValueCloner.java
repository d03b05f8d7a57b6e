package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

import com.nd.android.coresdk.common.tools.cloneUtils.base.Cloner;

import java.lang.reflect.Array;

/**
 * A new array of the same type and length holding the same items.
 */
public class ArrayValueCloner implements Cloner<Object> {
    @Override
    public Object clone(Object value) {
        int length = Array.getLength(value);
        Object copy = Array.newInstance(value.getClass().getComponentType(), length);
        for (int i = 0; i < length; i++) {
            Array.set(copy, i, cloneItem(Array.get(value, i)));
        }
        return copy;
    }

    protected Object cloneItem(Object item) {
        return item;
    }
}
