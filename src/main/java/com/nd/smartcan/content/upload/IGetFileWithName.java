/*
 * The same range copy as in IGetFile, except that the caller also chooses the temporary file's
 * name.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 以给定名字截取分块的临时文件。
 */
public interface IGetFileWithName {
    File getCopyFileWithName(Context context, String name, RandomAccessFile accessFile, long begin, long end);
}
