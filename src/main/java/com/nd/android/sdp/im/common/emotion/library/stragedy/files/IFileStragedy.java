/*
 * Maps a group id, an emotion name and a file extension to a path string for the icon or image,
 * and reports an image file's size.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

/**
 * Where the images of an emotion package are kept.
 */
public interface IFileStragedy {
    String getIconPath(String groupId, String emotionName, String fileTail);

    String getImagePath(String groupId, String emotionName, String fileTail);

    String getImagePath(String groupId, String emotionName, String fileTail, int imgType);

    long getFileSize(Context context, String groupId, String title, String suffix);
}
