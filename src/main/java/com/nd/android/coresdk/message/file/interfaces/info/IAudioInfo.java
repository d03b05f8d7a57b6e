/*
 * Adds a single int to the file details: the recording length in whole seconds.
 */
package com.nd.android.coresdk.message.file.interfaces.info;

/**
 * 语音文件信息，时长（秒）
 */
public interface IAudioInfo extends IFileInfo {
    int getDuration();
}
