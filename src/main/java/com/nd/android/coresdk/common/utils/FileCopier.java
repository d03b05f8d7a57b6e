/*
 * Fills file-type message bodies from a local file and reads media metadata. applyFile sets the
 * path, name, size, an MD5 hex digest and a MIME type taken from the extension. applyImageInfo
 * reads only the image bounds, while getAudioInfo and getVideoInfo read the duration (and the
 * video size) through a MediaMetadataRetriever that is released afterwards. Read failures give
 * null or 0 rather than exceptions, except in toFile, which throws IMCoreException.
 */
package com.nd.android.coresdk.common.utils;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.smartcan.commons.util.security.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地文件到文件类消息体：文件名、大小、md5、mime，图片宽高，音视频时长
 */
public final class FileCopier {
    private FileCopier() {
    }

    public static String getMimeType(String name) {
        if (name == null) {
            return null;
        }
        // The extension is whatever follows the last dot, lower-cased: "Photo.JPG" gives "jpg",
        // and a name without a dot gives an empty extension.
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // When Android's map knows no type, the JDK's name-based guess is tried, and
        // application/octet-stream is the last resort, so a non-null name never yields null.
        if (mime == null) {
            mime = java.net.URLConnection.guessContentTypeFromName(name);
        }
        return mime == null ? "application/octet-stream" : mime;
    }

    public static File toFile(String path) throws IMCoreException {
        if (path == null) {
            throw new IMCoreException("file path can't be null");
        }
        File file = new File(path);
        // isFile is false both for a path that does not exist and for a directory, so both are
        // rejected.
        if (!file.isFile()) {
            throw new IMCoreException("file not exist: " + path);
        }
        return file;
    }

    /**
     * 把文件的路径、名字、大小、md5 与 mime 写入消息体
     */
    public static void applyFile(FileBody body, File file) {
        body.setPath(file.getAbsolutePath());
        body.setName(file.getName());
        body.setFileSize(file.length());
        // md5 reads the whole file a second time and gives null when it cannot be read, so the
        // body's md5 may be null.
        body.setMd5(md5(file));
        body.setMime(getMimeType(file.getName()));
    }

    public static void applyImageInfo(String path, ImageBody body) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight without
        // allocating pixels. When the decode fails they are negative, and the max with 0 stores 0
        // instead.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        body.setWidth(Math.max(options.outWidth, 0));
        body.setHeight(Math.max(options.outHeight, 0));
    }

    /**
     * 语音时长（秒）；读不出时为 null
     */
    public static int[] getAudioInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return new int[]{seconds(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))};
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * 视频时长（秒）、宽、高；读不出时为 null
     */
    public static int[] getVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return new int[]{
                    seconds(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                    number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))};
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    public static boolean copy(File src, String dstPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dstPath);
            // The file is copied in 8 KB chunks, writing only count bytes each time; the
            // destination is created or overwritten. Any IOException, including a missing source,
            // returns false, and both streams are closed in finally.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return SecurityUtil.toHexString(digest.digest()).toLowerCase();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static int seconds(String millis) {
        int value = number(millis);
        // Milliseconds are rounded to whole seconds, with a floor of 1 for any positive duration:
        // 400 gives 1 rather than 0, 1500 gives 2, and 0, negative or unparsable text gives 0.
        return value <= 0 ? 0 : Math.max(1, Math.round(value / 1000f));
    }

    private static int number(String value) {
        try {
            // Missing or non-numeric metadata counts as 0, and surrounding whitespace is trimmed
            // before parsing.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        // Errors from release are swallowed so they cannot replace the result or the exception of
        // the calling try block.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
