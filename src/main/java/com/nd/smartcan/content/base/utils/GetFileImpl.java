/*
 * Copies the byte range from aBegin up to aEnd of a RandomAccessFile into a new file in the app's
 * cache directory. The external cache is used when available, the internal cache otherwise.
 * getCopyFile and getCopyFileWithName share the same checks and copy loop and differ only in how
 * the temp file is named. isShouldUpLoad accepts only readable, non-empty regular files, and
 * dealWithAfterUpLoad deletes a file and reports whether it was removed.
 */
package com.nd.smartcan.content.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.Random;

public class GetFileImpl implements IGetFile {
	private static final String TAG = "GetFileImpl";
	/**
	 * The external cache is preferred; the internal fallback also gets a trailing separator so
	 * file names can be appended directly.
	 */
	private String getCacheDir(Context context) {
		String dest = getSDCardCacheDir(context);
		if (TextUtils.isEmpty(dest)) {
			dest = makesureFileSepInTheEnd(context.getCacheDir().getPath());
		}
		return dest;
	}
	
	private String getSDCardCacheDir(Context ctx) {
		String cacheDir="";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// A null external cache directory means it is unavailable, and "" makes the caller
			// fall back to the internal cache.
			if (ctx.getExternalCacheDir() == null) {
				return "";
			}
			cacheDir = makesureFileSepInTheEnd(ctx.getExternalCacheDir()
					.getPath());
		} else {
			if (!isSdCardExist()) {
				return "";
			}
			// Before FROYO the path is built by hand under the external storage root, using the
			// package name.
			cacheDir = String.format(Locale.getDefault(),
					(Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/"),
					ctx.getPackageName());
		}
		return cacheDir;
	}

	private boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * Appends the separator only when it is missing; a null or empty path is returned unchanged.
	 */
	private String makesureFileSepInTheEnd(String path) {
		String result = path;
		if (!TextUtils.isEmpty(path)) {
			if (!path.endsWith(File.separator)) {
				result = path + File.separator;
			} else {
				result = path;
			}
		}
		return result;
	}

	@Override
	public final File getCopyFile(Context aContext,
			RandomAccessFile aAccessFile, long aBegin, long aEnd) {
		// Rejects a null context or file, a negative start, a non-positive end, and an empty range
		// in which start equals end.
		if (aContext == null || aAccessFile == null || aBegin < 0 || aEnd <= 0) {
			return null;
		}
		if (aBegin == aEnd) {
			return null;
		}
		try {
			long fileSize = aAccessFile.length();
			// aEnd is an exclusive bound that may equal the file length; for a 100-byte file,
			// 0..100 passes and 0..101 is rejected.
			if (aBegin >= fileSize || aEnd > fileSize) {
				return null;
			}
			if (aBegin > 0) {
				aAccessFile.seek(aBegin);
			}
			// 开始取数据
			String tmpDir = getCacheDir(aContext);
			if (TextUtils.isEmpty(tmpDir)) {
				return null;
			}
			File dir = new File(tmpDir);
			if (!dir.exists()) {
				// 创建文件夹
				if (!dir.mkdirs()) {
					return null;
				}
			}
			// The name is made unique only by the current time in milliseconds; an existing file
			// with the same name is deleted first.
			String tmpFilePath = tmpDir + "dest_file_"
					+ System.currentTimeMillis();
			File tmpFile = new File(tmpFilePath);
			if (tmpFile.exists()) {
				// 删除文件
				tmpFile.delete();
			}
			int bufferSize=1024*4;
			// count is the number of bytes to copy, aEnd minus aBegin.
			long count = aEnd - aBegin;
			FileOutputStream outS = new FileOutputStream(tmpFilePath);
			byte[] buffer = new byte[bufferSize];
			int loopBytes = buffer.length;
			int readCount = 0;
			int tmpLen = 0;
			// Each pass reads up to 4096 bytes and writes no more than remain; for 0..5000 it
			// writes 4096 and then 904. It stops early at end of file.
			while (readCount < count) {
				int len = aAccessFile.read(buffer);
				if (len == -1) {
					break;
				}
				// 防止读超
				loopBytes = getNextReadCount(count, readCount, bufferSize);
				// The read may go past aEnd, but only the bytes inside the range are written out.
				tmpLen = Math.min(loopBytes, len);
				outS.write(buffer, 0, tmpLen);
				readCount = readCount + tmpLen;
			}
			outS.flush();
			outS.close();
			tmpFile = new File(tmpFilePath);
			return tmpFile;

		} catch (final IOException e) {
			e.getMessage();
			return null;
		}
	}
	
	/**
	 * Returns the remaining byte count, capped at the buffer size; the cast is in range because
	 * the value is below aBufferSize.
	 */
	private int getNextReadCount(long length, int aReadCount, int aBufferSize) {
		long leftSize = length - aReadCount;
		if (leftSize >= aBufferSize) {
			return aBufferSize;
		} else {
			return (int) leftSize;
		}
	}

	@Override
	public final boolean isShouldUpLoad(Context aContext, File aFile) {
		if (aFile == null) {
			return false;
		}
		if (aFile.length() <= 0) {
			return false;
		}
		if (!aFile.isFile()) {
			return false;
		}
        if(!aFile.canRead())
        {
            return false;
        }
		return true;
	}

	@Override
	public final boolean dealWithAfterUpLoad(File aFile) {
		if (aFile != null && aFile.exists()) {
			return aFile.delete();
		}
		return false;
	}

	@Override
	public File getCopyFileWithName(Context aContext, String aName, RandomAccessFile aAccessFile, long aBegin, long aEnd) {
		if (aContext == null || aAccessFile == null || aBegin < 0 || aEnd <= 0) {
			return null;
		}
		if (aBegin == aEnd) {
			return null;
		}
		// Beyond the range checks of getCopyFile, an empty name also returns null.
		if(TextUtils.isEmpty(aName))
		{
			return null;
		}
		try {
			long fileSize = aAccessFile.length();
			if (aBegin >= fileSize || aEnd > fileSize) {
				return null;
			}
			if (aBegin > 0) {
				aAccessFile.seek(aBegin);
			}
			// 开始取数据
			String tmpDir = getCacheDir(aContext);
			if (TextUtils.isEmpty(tmpDir)) {
				return null;
			}
			File dir = new File(tmpDir);
			if (!dir.exists()) {
				// 创建文件夹
				if (!dir.mkdirs()) {
					return null;
				}
			}
			// Combines the name, a random number from 0 to 9999 and the time in milliseconds; for
			// example, name "a", random 42 and time 123 give "dest_file_a_42123".
			String tmpFileName = "dest_file_"+ aName + "_" + new Random().nextInt(10000)+ System.currentTimeMillis();
			String tmpFileNameVisible = "tempname = "+tmpFileName;
			String tmpFileNamePath =  tmpDir + tmpFileName;
			File tmpFile = new File(tmpFileNamePath);
			if (tmpFile.exists()) {
				// 删除文件
				tmpFile.delete();
			}
			int bufferSize=1024*4;
			long count = aEnd - aBegin;
			FileOutputStream outS = new FileOutputStream(tmpFileNamePath);
			byte[] buffer = new byte[bufferSize];
			int loopBytes = buffer.length;
			int readCount = 0;
			int tmpLen = 0;
			// Same bounded copy loop as getCopyFile.
			while (readCount < count) {
				int len = aAccessFile.read(buffer);
				if (len == -1) {
					break;
				}
				// 防止读超
				loopBytes = getNextReadCount(count, readCount, bufferSize);
				tmpLen = Math.min(loopBytes, len);
				outS.write(buffer, 0, tmpLen);
				readCount = readCount + tmpLen;
			}
			outS.flush();
			outS.close();
			tmpFile = new File(tmpFileNamePath);
			return tmpFile;

		} catch (final IOException e) {
			e.getMessage();
			return null;
		}
	}
}
