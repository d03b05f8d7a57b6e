/*
 * Holds an ordered map of groups keyed by string, together with a preset count, and returns both
 * as given. The map is stored by reference, not copied, so later changes to it show through
 * getMap.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import androidx.annotation.NonNull;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;

import java.util.LinkedHashMap;

//表情组获取后的结果集类
public class GroupGetterResult {
    private LinkedHashMap<String, OrderedGroup> mMap;
    private int mPreSetCount;

    public GroupGetterResult(@NonNull LinkedHashMap<String, OrderedGroup> map, int preSetCount) {
        mMap = map;
        mPreSetCount = preSetCount;
    }

    @NonNull
    public LinkedHashMap<String, OrderedGroup> getMap() {
        return mMap;
    }

    public int getPreSetCount() {
        return mPreSetCount;
    }
}
