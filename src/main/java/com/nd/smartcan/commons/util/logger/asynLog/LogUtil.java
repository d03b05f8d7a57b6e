/*
 * Builds one-line log records that start with the epoch milliseconds followed by "##", and can
 * turn that prefix back into a readable time. It also archives the log directory: moveBackupLogs
 * picks an unused zip name with getNotExistsFileName, moveBackupLogsToZipFile zips every entry of
 * the directory that SDCardUtils reports, and it deletes those entries only after the zip has been
 * written.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.system.SDCardUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LogUtil {
    private LogUtil() {
    }

    /**
     * 日志级别
     */
    public static final int V = 2, D = 3, I = 4, W = 5, E = 6, A = 7;
    /**
     * Indexed by level - V, so V (2) maps to 'V', D (3) to 'D' and E (6) to 'E'.
     */
    private static final char[] T = new char[] { 'V', 'D', 'I', 'W', 'E', 'A' };
    /**
     * getAfterFormatTime splits a line at the first occurrence of this marker to find the
     * millisecond prefix.
     */
    public static final String TIME_GAP = "##";

    /**
     * 文件相关参数
     */
    private static final String ZIP_EXT = ".zip";
    private static final int BUFFER = 1024;
    private static final String FILE_SEP = System.getProperty("file.separator");
    private static final String LINE_SEP = System.getProperty("line.separator");

    public static final String TAG = "LogUtil";

    /**
     * Recurses into directories by extending rootPath, so a directory "a" holding "b.log" yields
     * the entries "a/" and "a/b.log". File contents are copied in chunks of BUFFER bytes.
     */
    private static void zipFiles(ZipOutputStream out, File[] files, String rootPath) throws IOException {
        byte[] buffer = new byte[BUFFER];

        for (File file : files) {
            if (file.isDirectory()) {
                ZipEntry entry = new ZipEntry(rootPath + file.getName() + File.separator);
                entry.setTime(file.lastModified());
                out.putNextEntry(entry);
                zipFiles(out, file.listFiles(), rootPath + file.getName() + File.separator);
            } else if (file.isFile()) {
                ZipEntry entry = new ZipEntry(rootPath + file.getName());
                entry.setSize(file.length());
                entry.setTime(file.lastModified());
                out.putNextEntry(entry);
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                int len;
                while ((len = in.read(buffer, 0, BUFFER)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
            }
        }
    }

    /**
     * Returns false for a null or empty file list or a blank target path; it returns true only
     * after the whole archive has been written and closed.
     */
    private static boolean zipFile(File[] files, String zipFilePath) {
        boolean flag = false;
        if(files == null || files.length == 0) {
            return flag;
        }

        if(TextUtils.isEmpty(zipFilePath)) {
            return flag;
        }

        // Any exception while zipping leaves flag false, so moveBackupLogsToZipFile then keeps the
        // original files.
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath));
            zipFiles(out, files, "");
            out.close();
            flag = true;
        } catch (Exception e) {
            String message = "APF"+e.getMessage();
        }

        return flag;
    }

    /**
     * Returns false for a null or empty list. Otherwise it starts as true and becomes false if any
     * file, or any child of a nested directory, fails to delete.
     */
    private static boolean deleteFiles(File[] files) {
        boolean flag = false;
        if(files == null || files.length == 0) {
            return flag;
        }

        flag = true;
        for(File file : files) {
            if (file.isFile()) {
                if (!file.delete()) {
                    flag = false;
                }
            } else if (file.isDirectory()) {
                boolean childFlag = deleteFiles(file.listFiles());
                if (!childFlag) {
                    flag = false;
                }
                // A directory is removed after its children. The result of this call is not
                // checked, so flag reflects only the deletion of the children.
                file.delete();
            }
        }
        return flag;
    }


    private static boolean moveBackupLogsToZipFile(String zipFilePath,Context context) {

        boolean flag = false;
        // The directory that is archived comes from SDCardUtils, not from the dirFullPath given to
        // moveBackupLogs.
        String logDirPath = SDCardUtils.getLogDirPath(context);
        if(TextUtils.isEmpty(logDirPath)){
            return flag;
        }

        File logDirFile = new File(logDirPath);
        File[] files = logDirFile.listFiles();
        flag = zipFile(files, zipFilePath);

        // The originals are deleted only when the zip was created.
        if(flag) {
            flag = deleteFiles(files);
        }

        return flag;
    }

    /**
     * Tries names until one is free. For directory d and time T it tries d/T.zip, then d/T_1.zip,
     * then d/T_2.zip, and so on.
     */
    private static synchronized String getNotExistsFileName(String parentDir, String time, int repeatCount,String suffix) {
        String file = parentDir + File.separator + time;

        if (repeatCount >= 1) {
            file += "_" + repeatCount;
        }

        file += suffix;

        String message = "getNotExistsFileName, fileName="+file;

        if (new File(file).exists()) {
            return getNotExistsFileName(parentDir, time, ++repeatCount,suffix);
        }

        return file;
    }

    private static final Format FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ",Locale.getDefault());

    /**
     * Given "millis##rest", it returns the FORMAT output, a space and then "##rest", keeping the
     * marker. Text without the marker, or with a prefix that is not a number, is returned
     * unchanged.
     */
    public static String getAfterFormatTime(String time) {
        if (time != null) {
            try {
                int index = time.indexOf(TIME_GAP);
                if (index >= 0) {
                    long tmp = Long.parseLong(time.substring(0, index));
                    Date date = new Date(tmp);
                    time = FORMAT.format(date) + " " + time.substring(index);
                }
            } catch (NumberFormatException e) {
                String message = "日期转换失败，影响日期格式化" + e.getMessage();
            } catch (IllegalArgumentException e) {
                String message = "FORMAT.format 失败，影响日期格式化" + e.getMessage();
            } catch (IndexOutOfBoundsException e) {
                String message = "取日志异常，影响日期格式化" + e.getMessage();
            }
        }
        return time;
    }

    /**
     * Produces "millis##pid-tid/package L/tag: msg" followed by the line separator, where L is the
     * letter for the level; for example, level 3 produces D.
     */
    public static String getFormatLog(String packageName, int level, String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        int pos = 0;

        long currentTimeMillis = System.currentTimeMillis();
        sb.append( currentTimeMillis + TIME_GAP );
        sb.append( android.os.Process.myPid() );
        sb.append( '-' );
        sb.append( android.os.Process.myTid() );
        sb.append( '/' );
        sb.append( packageName + ' ' );
        // Only levels 2 through 7 fall inside T; any other value fails the array access.
        sb.append( T[level - V] );
        sb.append( '/' );
        sb.append( tag + ": " );
        sb.append( msg );
        sb.append( LINE_SEP );
        String log = sb.toString();
        sb.delete( pos, sb.length() );

        return log;
    }
    /**
     * 备份日志，将日志目录打包为zip文件后删除原日志
     *
     * @param cxt
     * @return
     * @throws java.io.IOException
     */
    public static boolean moveBackupLogs(String dirFullPath, Context cxt) throws IOException {
        String filePath;
        // The zip name comes from the current time in the DateUtil.STR_TIME pattern, and it is
        // placed inside dirFullPath.
        String strTime = DateUtil.getDateFormatString(System.currentTimeMillis(), DateUtil.STR_TIME.toPattern());

        filePath = getNotExistsFileName(dirFullPath, strTime, 0,ZIP_EXT);

        return moveBackupLogsToZipFile(filePath, cxt);
    }
}
