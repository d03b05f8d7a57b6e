/*
 * Implementations supply both steps: copying the range from begin to end of the open file, and
 * handling each copy after it is uploaded.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 分块上传时从源文件截取一段作临时文件，上传后处理。
 */
public interface IGetFile {
    File getCopyFile(Context context, RandomAccessFile accessFile, long begin, long end);

    boolean dealWithAfterUpLoad(File file);
}
