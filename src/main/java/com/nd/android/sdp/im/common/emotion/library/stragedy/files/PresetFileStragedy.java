package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 读取assets中的表情包
 */
public class PresetFileStragedy implements IFileStragedy, Serializable {

    @Override
    public String getIconPath(String groupId, String emotionName, String fileTail) {
        String emotionPath = "assets://emotions/" + groupId + "/" + emotionName;
        // The extension is added only if "." plus fileTail appears nowhere in the path, so "smile"
        // with "png" becomes ".../smile.png" while "smile.png" stays unchanged.
        emotionPath = !emotionPath.contains("." + fileTail) ? (emotionPath + "." + fileTail) : emotionPath;
        return emotionPath;
    }


    @Override
    public String getImagePath(String groupId, String emotionName, String fileTail) {
        return "assets://emotions/" + groupId + "/thumbnail_res/" + emotionName + "." + fileTail;
    }

    @Override
    public String getImagePath(String groupId, String emotionName, String fileTail, int imgType) {
        String dirPath = "/thumbnail_res/";
        // Only imgType 1 selects the full-size res folder; any other value keeps thumbnail_res.
        if(1 == imgType) {
            dirPath = "/res/";
        }
        return "assets://emotions/" + groupId + dirPath + emotionName + "." + fileTail;
    }

    @Override
    public long getFileSize(Context context, String groupId,String title, String suffix) {
        AssetManager assets = context.getAssets();
        InputStream fileStream = null;
        try {
            fileStream = assets.open("emotions/" + groupId + "/res/" + title + "." + suffix);
            if(fileStream != null) {
                return fileStream.available();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A failure to open or read the asset gives 0.
        return 0;

    }
}
