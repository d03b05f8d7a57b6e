package com.nd.android.sdp.im.common.emotion.library.parser;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

/**
 * Reads one emotion package from its config file.
 */
public interface IEmotionParser {
    /**
     * @param config the package's folder name
     * @return the group, or null when the config can't be read
     */
    Group parse(Context context, String config, IConfigFileStragedy configFile);
}
