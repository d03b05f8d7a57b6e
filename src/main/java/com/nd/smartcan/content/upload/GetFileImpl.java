/*
 * Copies a byte range of an open RandomAccessFile into a new temporary file so a chunk can be
 * posted on its own, and deletes such files after upload. Temp files go into the app's external
 * cache directory when it is available, otherwise into the internal cache. The directory path gets
 * a trailing separator so file names can be appended directly. getCopyFileWithName differs from
 * getCopyFile only in requiring a label and mixing that label and a random number into the temp
 * file name.
 */
package com.nd.smartcan.content.upload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * 读取要上传文件实例类
 */
public class GetFileImpl implements IGetFile, IGetFileWithName {

    private static final String TAG = "GetFileImpl";
    /**
     * 获取缓存文件夹上传完文件后默认就删除
     */
    private String getCacheDir(Context context) {
        // Prefers the external cache path; an empty result falls back to the internal cache
        // directory.
        String cacherDirPath = getSDCardCacheDir(context);
        if (TextUtils.isEmpty(cacherDirPath)) {
            // 如果取不到sdcard就取内存的文件缓存目录
            cacherDirPath = makesureFileSepInTheEnd(context.getCacheDir().getPath());
        }
        return cacherDirPath;
    }

    /**
     * 取sd卡该APP缓存目录
     */
    private String getSDCardCacheDir(Context context) {
        String dir;
        // From API 8 on, a null external cache directory yields "". Older versions build the path
        // from the external storage root and the package name, and only when storage is mounted.
        if (Build.VERSION.SDK_INT >= 8) {// 2.2以上版本才有外部存储参
            if (context.getExternalCacheDir() == null) {
                return "";
            }
            dir = context.getExternalCacheDir().getPath();
            dir = makesureFileSepInTheEnd(dir);
        } else {
            if (!isSdCardExist()) {
                return "";
            }
            dir = String.format(Locale.getDefault(), Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", context.getPackageName());
        }
        return dir;
    }

    /**
     * @return true 存在 false 不存在
     */
    private boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 确保路径以"/"结尾
     *
     * @return 如果路径为null或空，则返回路径不变; 否则判断路径最后一个字符是否为"/", 如果不是则加上"/"
     */
    private String makesureFileSepInTheEnd(String path) {
        // Example: "/data/cache" becomes "/data/cache/", while "/data/cache/" and "" are returned
        // unchanged.
        if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }

    /**
     * 处理上一次上传的完的文件
     * @param file 上次上传的文件
     */
    @Override
    public final boolean dealWithAfterUpLoad(File file) {
        boolean result = false;
        // Returns true only when the file existed and was deleted; a null or missing file gives
        // false.
        if (file != null && file.exists()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * 阻塞方法
     *
     * @param context 上下文
     * @param file    拷贝的文件
     * @param start   拷贝起始位置
     * @param end     拷贝结束位置
     */
    @Override
    public final File getCopyFile(Context context, RandomAccessFile file, long start, long end) {
        // The range is [start, end) with end exclusive; null or invalid arguments give null
        // instead of an exception.
        if (context == null || file == null || start < 0 || end <= 0) {
            return null;
        }

        //文件分片起始点相同--无需再次分片, 说明是文件的end位置, 则直接返回null
        if(start == end){
            return null;
        }

        try {
            long filesize = file.length();
            // start must lie inside the file, but end may equal its length, so the last chunk can
            // reach the end of the file.
            if (start >= filesize || end > filesize) {
                return null;
            }
            // The file pointer is always moved to start, so reading begins at the range start.
            if (start >= 0) {
                file.seek(start);
            }

            // 取sd卡缓存目录
            String cacherDirPath = getCacheDir(context);
            if (TextUtils.isEmpty(cacherDirPath)) {
                return null;
            }
            // 判断缓存目录是否存在
            File dirFile = new File(cacherDirPath);
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                return null;
            }

            // 要拷贝的目标文件
            String tempname = cacherDirPath + "dest_file_" + System.currentTimeMillis();

            File tempfile = new File(tempname);
            if (tempfile.exists()) {// 如果要拷贝的文件已经存在则先删除
                tempfile.delete();
            }

            // Number of bytes to copy; for start 0 and end 5,000 it is 5,000.
            long restcount = end - start;// 待读取的大小

            // 将要读取的内容写入文件
            FileOutputStream fos = new FileOutputStream(tempname);

            byte[] buffer = new byte[4096];// 缓存
            int readLenght = 0;
            int count = 0;

            // Each read fills up to 4,096 bytes, but only the bytes still missing are written. For
            // 5,000 bytes the first pass writes 4,096 and the second gets nextcount 904 and writes
            // 904, stopping at count 5,000. Reaching the end of the file first leaves a shorter
            // copy.
            while (count < restcount) {
                readLenght = file.read(buffer);
                if (readLenght == -1) {
                    break;
                }

                // 防止剩余的数据大小不足4096
                int nextcount = getNextReadCount(restcount, count, 4096);

                // 从缓存中读取最后一点数据
                int compareLength = Math.min(nextcount, readLenght);
                fos.write(buffer, 0, compareLength);

                count = count + compareLength;
            }

            fos.flush();
            fos.close();

            return new File(tempname);
        } catch (IOException e) {
            // Any IOException from seeking, reading or writing ends in null, the same result as
            // invalid input.
            e.getMessage();
            return null;
        }
    }

    /**
     *
     * @param path 用于临时文件命名的文件名
     */
    @Override
    public File getCopyFileWithName(Context context, String path, RandomAccessFile file, long start,
            long end) {
        if (context == null || file == null || start < 0 || end <= 0) {
            return null;
        }

        if(start == end){
            return null;
        }

        // The label becomes part of the temp file name, so an empty one is rejected.
        if(TextUtils.isEmpty(path)){
            return null;
        }

        try {
            long filesize = file.length();
            if (start >= filesize || end > filesize) {
                return null;
            }
            if (start >= 0) {
                file.seek(start);
            }

            // 取sd卡缓存目录
            String cacherDirPath = getCacheDir(context);
            if (TextUtils.isEmpty(cacherDirPath)) {
                return null;
            }
            // 判断缓存目录是否存在
            File dirFile = new File(cacherDirPath);
            if (!dirFile.exists() && !dirFile.mkdirs()) {
                return null;
            }

            // 要拷贝的目标文件
            String tempname = cacherDirPath + "dest_file_" + path + "_"
                    + new SecureRandom().nextInt(10000)
                    + System.currentTimeMillis();


            String recoder = "tempname = " + tempname;

            // The name joins the label, a random value from 0 to 9,999 and the current time in
            // milliseconds, so chunks of one file copied within the same millisecond usually still
            // get different names.
            File tempfile = new File(tempname);
            if (tempfile.exists()) {// 如果要拷贝的文件已经存在则先删除
                tempfile.delete();
            }

            long restcount = end - start;// 待读取的大小

            // 将要读取的内容写入文件
            FileOutputStream fos = new FileOutputStream(tempname);

            byte[] buffer = new byte[4096];// 缓存
            int readLenght = 0;
            int count = 0;

            while (count < restcount) {
                readLenght = file.read(buffer);
                if (readLenght == -1) {
                    break;
                }

                // 防止剩余的数据大小不足4096
                int nextcount = getNextReadCount(restcount, count, 4096);

                // 从缓存中读取最后一点数据
                int compareLength = Math.min(nextcount, readLenght);
                fos.write(buffer, 0, compareLength);

                count = count + compareLength;
            }

            fos.flush();
            fos.close();

            return new File(tempname);
        } catch (IOException e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * 防止剩余的数据大小不足4096
     */
    private int getNextReadCount(long maxRead, int hasRead, int defaultSize) {
        // Returns the smaller of the block size and what remains: maxRead 5,000 with hasRead 4,096
        // gives 904, and with hasRead 0 gives 4,096.
        long readCount = maxRead - hasRead;
        if (readCount >= defaultSize) {
            return defaultSize;
        } else {
            return (int) readCount;
        }
    }

}
