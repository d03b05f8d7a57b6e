package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

/**
 * A new set whose items are new copies too.
 */
public class SetCloner extends SetValueCloner {
    @Override
    protected Object cloneItem(Object item) {
        return DefaultCloner.cloneAllNew(item);
    }
}
