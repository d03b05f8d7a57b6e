package com.nd.android.sdp.im.common.emotion.library.getter.group;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.getter.GroupGetterResult;

/**
 * Gives the tabs of the emotion panel, in order.
 */
public interface IGroupGetter {
    GroupGetterResult getGroups(Context context);
}
