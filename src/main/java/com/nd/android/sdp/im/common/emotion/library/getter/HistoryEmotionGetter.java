/*
 * Supplies the recently used group as a new, empty RecentGroup backed by the assets file strategy,
 * with id "recent" and order 0. The groupId argument is ignored, and getEmotionGroups always
 * returns a list with that one group.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.RecentGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;

import java.util.ArrayList;
import java.util.List;

//最近使用表情获取类
public class HistoryEmotionGetter implements IEmotionGetter {

    /**
     * The id given to every recent group; other code can compare against it to find that group.
     */
    public static final String RECENT_TAG = "recent";

    @Override
    public Group getEmotionGroupByGroupId(Context context, String groupId) {
        Group g = new RecentGroup(new AssetsFileStragedy());
        g.setId(RECENT_TAG);
        g.setOrder(0);
        return g;
    }

    @Override
    public List<Group> getEmotionGroups(Context context) {
        List<Group> list = new ArrayList<Group>();
        Group g = new RecentGroup(new AssetsFileStragedy());
        g.setId(RECENT_TAG);
        g.setOrder(0);
        list.add(g);
        return list;
    }

}
