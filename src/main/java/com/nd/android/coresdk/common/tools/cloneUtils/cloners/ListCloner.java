package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

/**
 * A new list whose items are new copies too.
 */
public class ListCloner extends ListValueCloner {
    @Override
    protected Object cloneItem(Object item) {
        return DefaultCloner.cloneAllNew(item);
    }
}
