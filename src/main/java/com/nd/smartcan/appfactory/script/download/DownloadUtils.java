/*
 * Two static helpers for downloads: a check that Wi-Fi is on and associated with a network, and a
 * zip extractor that writes entries under a target directory and skips any entry whose canonical
 * path falls outside it.
 */
package com.nd.smartcan.appfactory.script.download;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";

    public DownloadUtils() {
        super();
    }

    /**
     * Returns true only when the adapter is enabled and the connection info has a network id other
     * than -1; a null context or null application context returns false.
     */
    public static boolean isWifiOnAndConnected(Context context) {
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getNetworkId() == -1) {
                return false; // Not connected to an access point
            }
            return true; // Connected to an access point
        } else {
            return false; // Wi-Fi adapter is OFF
        }
    }

    /**
     * zip文件解压
     *
     * @param filePath   原始文件路径
     * @param destDirStr 解压后文件保存路径
     */
    public static void unZipFile(String filePath, String destDirStr) throws IOException {

        // Reads every entry, creating directories and writing files under destDirStr. An existing
        // file with the same path is overwritten.
        ZipFile zipFile = new ZipFile(filePath);
        Enumeration<?> enumeration = zipFile.entries();
        ZipEntry zipEntry = null;
        byte[] buffer = new byte[1024];
        // 解压出的文件必须位于目标目录之内
        String destCanonicalPath = new File(destDirStr).getCanonicalPath() + File.separator;
        while (enumeration.hasMoreElements()) {
            zipEntry = (ZipEntry) enumeration.nextElement();
            File file = new File(destDirStr, zipEntry.getName());
            // Canonical paths resolve ".." and links, so an entry like "../x" resolves outside the
            // target and is skipped with a warning.
            if (!file.getCanonicalPath().startsWith(destCanonicalPath)) {
                Logger.w(TAG, "skip zip entry outside of target dir: " + zipEntry.getName());
                continue;
            }
            if (zipEntry.isDirectory()) {
                // 是目录
                if (!file.exists()) {
                    // mkdir creates only the last level; files below still get their parents
                    // through mkdirs.
                    file.mkdir();// 建立文件夹
                }
            } else {
                // 是文件
                InputStream inputStream = zipFile.getInputStream(zipEntry);
                if (!file.getParentFile().exists()){
                    // 相对路径可能多级，可能需要创建父目录.
                    file.getParentFile().mkdirs();
                }
                OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                int len = -1;
                // Copies the entry in 1024-byte chunks until read returns -1.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.close();
                inputStream.close();
            }
        }
        zipFile.close();
    }
}
