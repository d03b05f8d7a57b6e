package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

import com.nd.android.coresdk.common.tools.cloneUtils.base.Cloner;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A new set (of the same class when it can be made, else a LinkedHashSet) holding the same items.
 */
public class SetValueCloner implements Cloner<Set<Object>> {
    @Override
    @SuppressWarnings("unchecked")
    public Set<Object> clone(Set<Object> value) {
        Set<Object> copy = InstanceFactory.newInstance(value.getClass());
        if (copy == null) {
            copy = new LinkedHashSet<>();
        }
        for (Object item : value) {
            copy.add(cloneItem(item));
        }
        return copy;
    }

    protected Object cloneItem(Object item) {
        return item;
    }
}
