/*
 * Hooks for chunked upload: copy a byte range of a RandomAccessFile into a file (optionally
 * named), decide whether that file should be uploaded, then handle it once the upload is done.
 */
package com.nd.smartcan.content.base.utils;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 分块上传时的临时文件：从源文件截取一段，上传前判断、上传后处理。
 */
public interface IGetFile {
    File getCopyFile(Context context, RandomAccessFile accessFile, long begin, long end);

    File getCopyFileWithName(Context context, String name, RandomAccessFile accessFile, long begin, long end);

    boolean isShouldUpLoad(Context context, File file);

    boolean dealWithAfterUpLoad(File file);
}
