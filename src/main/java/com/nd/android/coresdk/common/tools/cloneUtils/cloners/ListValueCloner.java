package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

import com.nd.android.coresdk.common.tools.cloneUtils.base.Cloner;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A new list (of the same class when it can be made, else an ArrayList) holding the same items.
 */
public class ListValueCloner implements Cloner<List<Object>> {
    @Override
    @SuppressWarnings("unchecked")
    public List<Object> clone(List<Object> value) {
        List<Object> copy = InstanceFactory.newInstance(value.getClass());
        if (copy == null) {
            copy = new ArrayList<>();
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
