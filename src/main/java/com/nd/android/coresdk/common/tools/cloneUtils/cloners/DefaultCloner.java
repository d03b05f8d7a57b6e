package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

import com.nd.android.coresdk.common.tools.cloneUtils.ValueClonerFactory;

/**
 * An object of a Clonable class is copied field by field into a new instance whose field values are
 * new copies too; any other object is shared.
 */
public class DefaultCloner extends DefaultValueCloner {

    /** A new copy of the value, and of all it holds (null stays null). */
    @SuppressWarnings("unchecked")
    static Object cloneAllNew(Object value) {
        return value == null ? null : ValueClonerFactory.INSTANCE.getCloner(value, true).clone(value);
    }

    @Override
    protected Object cloneItem(Object item) {
        return cloneAllNew(item);
    }
}
