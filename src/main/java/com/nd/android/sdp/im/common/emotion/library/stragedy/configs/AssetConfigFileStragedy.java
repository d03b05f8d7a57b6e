/*
 * Opens the config.xml of a package folder at the root of the app assets, given the folder name at
 * construction.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 根目录下表情包（assets/包名）的配置文件
 */
public class AssetConfigFileStragedy implements IConfigFileStragedy {
    private final Context mContext;
    private final String mGroupDir;

    public AssetConfigFileStragedy(Context context, String groupDir) {
        mContext = context;
        mGroupDir = groupDir;
    }

    @Override
    public InputStream openConfig() throws IOException {
        // For groupDir "smile" this opens "smile/config.xml"; a missing file throws IOException.
        return mContext.getAssets().open(mGroupDir + "/config.xml");
    }
}
