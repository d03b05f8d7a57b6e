/*
 * Lets code ask a source of emotion groups for all of its groups, or for one by id, each call
 * given a context.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.util.List;

/**
 * Gives the emotion groups of one source.
 */
public interface IEmotionGetter {
    Group getEmotionGroupByGroupId(Context context, String groupId);

    List<Group> getEmotionGroups(Context context);
}
