/*
 * Opens a preset package's config under the emotions folder of the assets: for groupDir "smile"
 * the path is "emotions/smile/config.xml", and a missing file throws IOException.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 预置表情包（assets/emotions/包名）的配置文件
 */
public class PresetConfigFileStragedy implements IConfigFileStragedy {
    private final Context mContext;
    private final String mGroupDir;

    public PresetConfigFileStragedy(Context context, String groupDir) {
        mContext = context;
        mGroupDir = groupDir;
    }

    @Override
    public InputStream openConfig() throws IOException {
        return mContext.getAssets().open("emotions/" + mGroupDir + "/config.xml");
    }
}
