package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 读取assets根目录中的表情包（每个包一个目录）
 */
public class AssetsFileStragedy implements IFileStragedy, Serializable {

    @Override
    public String getIconPath(String groupId, String emotionName, String fileTail) {
        String emotionPath = "assets://" + groupId + "/" + emotionName;
        return !emotionPath.contains("." + fileTail) ? (emotionPath + "." + fileTail) : emotionPath;
    }

    @Override
    public String getImagePath(String groupId, String emotionName, String fileTail) {
        return "assets://" + groupId + "/thumbnail_res/" + emotionName + "." + fileTail;
    }

    @Override
    public String getImagePath(String groupId, String emotionName, String fileTail, int imgType) {
        // imgType 1 picks the full-size res folder; every other value picks thumbnail_res, the
        // same as the three-argument overload.
        String dirPath = 1 == imgType ? "/res/" : "/thumbnail_res/";
        return "assets://" + groupId + dirPath + emotionName + "." + fileTail;
    }

    @Override
    public long getFileSize(Context context, String groupId, String title, String suffix) {
        AssetManager assets = context.getAssets();
        InputStream fileStream = null;
        try {
            fileStream = assets.open(groupId + "/res/" + title + "." + suffix);
            // The size reported is available() on the opened stream, the bytes readable without
            // blocking.
            return fileStream.available();
        } catch (IOException e) {
            // A missing file reports 0, so callers cannot tell it from an empty one.
            return 0;
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
