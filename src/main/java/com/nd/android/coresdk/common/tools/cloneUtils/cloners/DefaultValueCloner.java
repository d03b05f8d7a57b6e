/*
 * Copies an object of a class marked Clonable by making a new instance of its runtime class and
 * setting each non-static field, from that class up through its superclasses, to what cloneItem
 * returns for the original's value. Subclasses override cloneItem to copy those field values too.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

import com.nd.android.coresdk.common.tools.cloneUtils.annotation.Clonable;
import com.nd.android.coresdk.common.tools.cloneUtils.base.Cloner;
import com.nd.sdp.im.common.utils.reflect.InstanceFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An object of a Clonable class is copied field by field into a new instance (the fields keep the
 * same values); any other object is shared.
 */
public class DefaultValueCloner implements Cloner<Object> {
    @Override
    public Object clone(Object value) {
        if (value.getClass().getAnnotation(Clonable.class) == null) {
            return value;
        }
        Object copy = InstanceFactory.newInstance(value.getClass());
        // When InstanceFactory gives no instance, the original itself comes back, shared just as
        // an unmarked object is.
        if (copy == null) {
            return value;
        }
        // getDeclaredFields lists only one class's own fields, so the loop climbs the superclasses
        // to reach inherited ones and stops before Object.
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(copy, cloneItem(field.get(value)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return copy;
    }

    protected Object cloneItem(Object item) {
        return item;
    }
}
