/*
 * Static file and string helpers. compressFile writes a single source file as the only entry of a
 * zip archive. getCacheDir resolves the external app cache, falling back to the internal one,
 * always with a trailing separator. urlEncode wraps encoding failures in a DaoException, and
 * writeStringToFile replaces a file's contents with a string.
 */
package com.nd.smartcan.content.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Content Base 工具类
 *
 */
public final class Utils {
	public static final String CHAR_SET_NAME = "UTF-8";
	public static final String TAG = Utils.class.getSimpleName();

	private Utils() {
	}

	/**
	 * 压缩文件
	 */
	public static void compressFile(final String resourcePath, final String targetPath) {
		// An empty path on either side is logged, and nothing is written.
		if (TextUtils.isEmpty(resourcePath) || TextUtils.isEmpty(targetPath)) {
			Logger.e(TAG, "文件路径为空！");
			return;
		}
		File resourceFile = new File(resourcePath);
		if (!resourceFile.exists()) {
			Logger.e(TAG, "源文件不存在！");
			return;
		}

		File targetFile = new File(targetPath);
		if (!targetFile.exists()) {
			try {
				// A creation failure is only printed; opening the output stream below tries again
				// anyway.
				targetFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			FileInputStream fis = new FileInputStream(resourceFile);
			FileOutputStream fos = new FileOutputStream(targetFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			ZipOutputStream zos = new ZipOutputStream(fos);
			// The single entry is named after the source file's name, without its directories.
			ZipEntry ze = new ZipEntry(resourceFile.getName());
			zos.putNextEntry(ze);
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies in 1 KB chunks until read returns -1.
			while ((len = bis.read(buffer, 0, 1024)) != -1)
				zos.write(buffer, 0, len);
			bis.close();
			// Closing the zip stream finishes the entry and writes the archive's trailing data.
			zos.close();
			fis.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备的cacheDir
	 */
	public static String getCacheDir(Context context) {
		// Uses the external cache when it is available, otherwise the internal cache with a
		// separator appended.
		String dest = getSDCardCacheDir(context);
		if (TextUtils.isEmpty(dest)) {
			dest = makesureFileSepInTheEnd(context.getCacheDir().getPath());
		}
		return dest;
	}

	public static String getSDCardCacheDir(Context ctx) {
		String cacheDir="";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// A null external cache directory returns "", which makes getCacheDir fall back to the
			// internal cache.
			if (ctx.getExternalCacheDir() == null) {
				Logger.i(TAG, "ctx.getExternalCacheDir() == null");
				return "";
			}
			cacheDir = makesureFileSepInTheEnd(ctx.getExternalCacheDir()
					.getPath());
		} else {
			if (!isSdCardExist()) {
				Logger.i(TAG, "!isSdCardExist()");
				return "";
			}
			cacheDir = String.format(Locale.getDefault(),
					(Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/"),
					ctx.getPackageName());
		}
		return cacheDir;
	}

	public static boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * A null or empty path is returned unchanged, and a path already ending in the separator is
	 * not doubled.
	 */
	public static String makesureFileSepInTheEnd(String path) {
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

	public static String urlEncode(String s) throws DaoException {
		try {
			String result=Uri.encode(s, CHAR_SET_NAME);
			return result;
		} catch (final Exception e) {
			// Any encoding failure is rethrown as a DaoException with code 1000 and the original
			// message.
			throw new DaoException(1000, "Uri.encode, "
					+ e.getMessage());
		}
	}

	/**
	 * 将字符串写入文件
	 * @return 写入的文件
	 */
	public static File writeStringToFile(final String jsonText,final String filePath){
		// fl stays null only when the File object itself cannot be built; otherwise the File is
		// returned even if writing failed.
		File fl=null;
		FileWriter fw = null;
		BufferedWriter writer = null;
		try {
			fl=new File(filePath);
			//不存在文件，则创建
			if(!fl.exists()){
				fl.createNewFile();
			}
			// FileWriter truncates an existing file, so the string replaces any earlier contents.
			fw = new FileWriter(fl);
			writer = new BufferedWriter(fw);
			// A null jsonText throws here; the exception is caught, and the streams are still
			// closed in finally.
			writer.write(jsonText, 0, jsonText.length());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fl;
	}

}
