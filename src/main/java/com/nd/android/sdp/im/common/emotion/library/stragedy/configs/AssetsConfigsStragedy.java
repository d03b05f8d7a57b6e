/*
 * Lists the asset root folders that directly contain a config.xml and returns their names, which
 * serve as package folder names.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * assets 根目录下的表情包：每个含 config.xml 的目录
 */
public class AssetsConfigsStragedy implements IConfigsStragedy {

    @Override
    public String[] getConfigs(Context context) {
        List<String> dirs = new ArrayList<String>();
        try {
            // One IOException from any listing ends the whole scan, but the folders found before
            // it are still returned.
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    String[] files = context.getAssets().list(name);
                    // Only a direct child named exactly config.xml counts; deeper files are not
                    // searched.
                    if (files != null && Arrays.asList(files).contains("config.xml")) {
                        dirs.add(name);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dirs.toArray(new String[dirs.size()]);
    }
}
