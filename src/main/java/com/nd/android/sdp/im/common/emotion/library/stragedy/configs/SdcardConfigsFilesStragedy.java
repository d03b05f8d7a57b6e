/*
 * Opens the config.xml of a downloaded package folder inside the emotion folder from FileUtils.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 外存表情包的配置文件
 */
public class SdcardConfigsFilesStragedy implements IConfigFileStragedy {
    private final File mConfigFile;

    public SdcardConfigsFilesStragedy(Context context, String groupDir) {
        // The path is fixed at construction; getSdcardEmotionDir creates the emotions folder if
        // absent, but never the package folder.
        mConfigFile = new File(new File(FileUtils.getSdcardEmotionDir(context), groupDir), "config.xml");
    }

    @Override
    public InputStream openConfig() throws IOException {
        return new FileInputStream(mConfigFile);
    }
}
