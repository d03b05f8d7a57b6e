/*
 * Lists the names of the emotion folder's subfolders that hold a config.xml file; the names match
 * the groupDir SdcardConfigsFilesStragedy takes.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载到外存的表情包：表情目录下每个含 config.xml 的目录
 */
public class SdcardConfigsStragedy implements IConfigsStragedy {

    @Override
    public String[] getConfigs(Context context) {
        List<String> dirs = new ArrayList<String>();
        File[] files = FileUtils.getSdcardEmotionDir(context).listFiles();
        // listFiles returns null on an I/O error, so the result is then empty.
        if (files != null) {
            for (File dir : files) {
                // isFile rejects a missing config.xml or one that is a folder; plain top-level
                // files fail too.
                if (new File(dir, "config.xml").isFile()) {
                    dirs.add(dir.getName());
                }
            }
        }
        return dirs.toArray(new String[dirs.size()]);
    }
}
