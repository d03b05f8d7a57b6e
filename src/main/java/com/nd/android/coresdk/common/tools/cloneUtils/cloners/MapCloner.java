package com.nd.android.coresdk.common.tools.cloneUtils.cloners;

/**
 * A new map whose values are new copies too (the keys are kept).
 */
public class MapCloner extends MapValueCloner {
    @Override
    protected Object cloneItem(Object item) {
        return DefaultCloner.cloneAllNew(item);
    }
}
