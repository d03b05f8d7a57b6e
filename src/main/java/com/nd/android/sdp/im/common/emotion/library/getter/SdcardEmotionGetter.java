/*
 * Loads emotion groups stored on external storage. SdcardConfigsStragedy lists the group names,
 * and each name is parsed with a SdcardFileStragedy and a SdcardConfigsFilesStragedy bound to that
 * name. The single-group lookup parses with MallEmotionParser, while the full listing uses
 * DefaultEmotionParser, so the two paths go through different parsers for the same name.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.parser.DefaultEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.MallEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsFilesStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.SdcardFileStragedy;

import java.util.ArrayList;
import java.util.List;

//获取外存表情列表的类
public class SdcardEmotionGetter implements IEmotionGetter {

    @Override
    public Group getEmotionGroupByGroupId(Context context, String groupId) {
        SdcardConfigsStragedy mConfigsStragedy = new SdcardConfigsStragedy();
        String[] configs = mConfigsStragedy.getConfigs(context);
        Group group = null;
        if (configs != null) {
            for (String s : configs) {
                // groupId must be non-null. The loop continues after a match, so a repeated name
                // is parsed again and the last result is kept, and the result is null when there
                // is no match.
                if (groupId.equals(s)) {
                    group = new MallEmotionParser(new SdcardFileStragedy(context, s))
                            .parse(context, s, new SdcardConfigsFilesStragedy(context, s));
                }
            }
        }
        return group;
    }

    @Override
    public List<Group> getEmotionGroups(Context context) {
        List<Group> list = new ArrayList<Group>();
        SdcardConfigsStragedy mConfigsStragedy = new SdcardConfigsStragedy();
        String[] configs = mConfigsStragedy.getConfigs(context);
        if (configs != null) {
            for (String s : configs) {
                // Unlike the single lookup, this uses DefaultEmotionParser for every name.
                Group g = new DefaultEmotionParser(new SdcardFileStragedy(context, s))
                        .parse(context, s, new SdcardConfigsFilesStragedy(context, s));
                // Groups that fail to parse come back null and are left out, so the list can be
                // shorter than the config array.
                if (g != null) {
                    list.add(g);
                }
            }
        }
        return list;
    }
}
