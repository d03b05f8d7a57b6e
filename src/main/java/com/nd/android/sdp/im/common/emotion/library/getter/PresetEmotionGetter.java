/*
 * Loads preset emotion groups. PresetConfigsStragedy lists the config names, and each name is
 * parsed by a PresetEmotionParser over PresetFileStragedy into a Group, using a
 * PresetConfigFileStragedy bound to that name. getEmotionGroupByGroupId parses only names equal to
 * groupId. getEmotionGroups parses every name in config order and drops null results.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.parser.IEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.PresetEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;

import java.util.ArrayList;
import java.util.List;

//获取预设表情列表的类
public class PresetEmotionGetter implements IEmotionGetter {

    @Override
    public Group getEmotionGroupByGroupId(Context context, String groupId) {

        PresetConfigsStragedy presetConfigsStragedy = new PresetConfigsStragedy();
        String[] mPresetConfigs = presetConfigsStragedy.getConfigs(context);
        Group group = null;
        if (mPresetConfigs != null) {
            for (String s : mPresetConfigs) {
                // groupId must be non-null, since equals is called on it. The loop does not stop
                // at a match, so with repeated names the last parse wins, and the result is null
                // if nothing matches.
                if (groupId.equals(s)) {
                    IEmotionParser parser = new PresetEmotionParser(new PresetFileStragedy());
                    group = parser.parse(context, s, new PresetConfigFileStragedy(context, s));
                }
            }
        }

        return group;
    }

    @Override
    public List<Group> getEmotionGroups(Context context) {
        List<Group> list = new ArrayList<Group>();
        long time = System.currentTimeMillis();
        // One parser is reused for every config name, while each name gets its own config file
        // strategy.
        IEmotionParser parser = new PresetEmotionParser(new PresetFileStragedy());
        PresetConfigsStragedy presetConfigsStragedy = new PresetConfigsStragedy();
        String[] mPresetConfigs = presetConfigsStragedy.getConfigs(context);
        if (mPresetConfigs != null) {
            for (String s : mPresetConfigs) {
                Group g = parser.parse(context, s, new PresetConfigFileStragedy(context, s));
                // A null parse result is skipped, so the list can be shorter than the config
                // array.
                if (g != null) {
                    list.add(g);
                }
            }
        }
        return list;
    }

}
