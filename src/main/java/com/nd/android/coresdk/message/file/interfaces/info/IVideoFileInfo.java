/*
 * Adds three ints to the file details: the duration in seconds, then the frame width and height.
 */
package com.nd.android.coresdk.message.file.interfaces.info;

/**
 * 视频文件信息，时长（秒）与宽高
 */
public interface IVideoFileInfo extends IFileInfo {
    int getDuration();

    int getWidth();

    int getHeight();
}
