/*
 * The two overloads, one also taking an Android Context, both map a source path to a destination
 * path.
 */
package com.nd.android.coresdk.message.body.interfaces;

import android.content.Context;

import java.io.File;

/**
 * 发送前压缩图片、视频；返回压缩后的文件，失败时为 null
 */
public interface IFileCompressor {
    File compress(Context context, String srcPath, String dstPath);

    File compress(String srcPath, String dstPath);
}
