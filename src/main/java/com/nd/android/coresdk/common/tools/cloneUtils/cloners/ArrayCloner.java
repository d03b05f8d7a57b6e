package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

/**
 * A new array whose items are new copies too.
 */
public class ArrayCloner extends ArrayValueCloner {
    @Override
    protected Object cloneItem(Object item) {
        return DefaultCloner.cloneAllNew(item);
    }
}
