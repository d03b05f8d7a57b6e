/*
 * Builds the favourites group from the current user's collected emotion strings, which
 * SmileyManager's collection manager supplies. Both methods scan each string for a "[group:id]"
 * token and build a PicGroup-typed Emotion with group type 8, using the whole string as its file
 * name. Each Emotion is added to the group under that string and to an ordered array. Strings
 * without a token are skipped. The group always gets id "u" and order 5, and when the list is null
 * no emotion array is set.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.CollectionGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.PicGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.CollectionFileStrategy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//获取收藏表情的类
public class CollectionEmotionGetter implements IEmotionGetter {
    @Override
    public Group getEmotionGroupByGroupId(Context context, String groupId) {
        // Each call builds a new group, so no state carries over from earlier calls.
        CollectionGroup g = new CollectionGroup(context, new CollectionFileStrategy());

        // The groupId argument is never read; this method always returns the favourites group.
        List<String> emotions = SmileyManager.getInstance().getCollectionManager()
                .getCollectionEmotions(context, ImUtil.getCurrentUid(),
                        EmotionGlobalParams.getAppEnvironment());

        if (emotions != null) {
            List<Emotion> tmp = new ArrayList<Emotion>();
            Pattern p = null;
            Matcher m = null;
            for (String s : emotions) {
                // find matches anywhere in the string, so "x[abc:12]y" gives groupID "abc" and ID
                // "12", and the full string becomes the file name and key.
                p = Pattern.compile("\\[(\\w*):(\\w*)\\]");
                m = p.matcher(s);
                if (m.find()) {
                    String groupID = m.group(1);
                    String ID = m.group(2);

                    Emotion em = Emotion.create(new CollectionFileStrategy(), PicGroup.class);
                    em.setGroupType(8);
                    em.setGroupID(groupID);
                    em.setId(ID);
                    // The file name is the raw collected string, not a path, so later file
                    // handling depends on CollectionFileStrategy reading it in that form.
                    em.setFileName(s);
                    g.addEmotion(s, em);
                    tmp.add(em);
                }
            }

            // The array holds only the matched strings, in the order the collection manager
            // returned them.
            g.setEmotionArrays(tmp.toArray(new Emotion[tmp.size()]));
        }
        // Set after parsing, matching the values that getEmotionGroups sets before parsing.
        g.setId("u");
        g.setOrder(5);
        return g;
    }

    @Override
    public List<Group> getEmotionGroups(Context context) {

        List<Group> result = new ArrayList<Group>();

        CollectionGroup g = new CollectionGroup(context, new CollectionFileStrategy());
        g.setId("u");
        g.setOrder(5);

        List<String> emotions = SmileyManager.getInstance().getCollectionManager()
                .getCollectionEmotions(context, ImUtil.getCurrentUid(),
                        EmotionGlobalParams.getAppEnvironment());

        if (emotions != null) {
            List<Emotion> tmp = new ArrayList<Emotion>();
            Pattern p = null;
            Matcher m = null;
            for (String s : emotions) {
                p = Pattern.compile("\\[(\\w*):(\\w*)\\]");
                m = p.matcher(s);
                // The parsing here is the same as in getEmotionGroupByGroupId, so any change to
                // the token format must be made in both methods.
                if (m.find()) {
                    String groupID = m.group(1);
                    String ID = m.group(2);

                    Emotion em = Emotion.create(new CollectionFileStrategy(), PicGroup.class);
                    em.setGroupType(8);
                    em.setGroupID(groupID);
                    em.setId(ID);
                    em.setFileName(s);
                    g.addEmotion(s, em);
                    tmp.add(em);
                }
            }

            g.setEmotionArrays(tmp.toArray(new Emotion[tmp.size()]));
        }
        // The list always holds exactly one group, even when no collection strings came back.
        result.add(g);
        return result;
    }
}
