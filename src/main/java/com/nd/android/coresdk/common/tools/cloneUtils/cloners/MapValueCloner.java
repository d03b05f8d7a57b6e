package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

import com.nd.android.coresdk.common.tools.cloneUtils.base.Cloner;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A new map (of the same class when it can be made, else a LinkedHashMap) holding the same entries.
 */
public class MapValueCloner implements Cloner<Map<Object, Object>> {
    @Override
    @SuppressWarnings("unchecked")
    public Map<Object, Object> clone(Map<Object, Object> value) {
        Map<Object, Object> copy = InstanceFactory.newInstance(value.getClass());
        if (copy == null) {
            copy = new LinkedHashMap<>();
        }
        for (Map.Entry<Object, Object> entry : value.entrySet()) {
            copy.put(entry.getKey(), cloneItem(entry.getValue()));
        }
        return copy;
    }

    protected Object cloneItem(Object item) {
        return item;
    }
}
