/*
 * Static helpers for the process name, device and install identifiers, network and storage state,
 * the local IPv4 address and reading a whole file as text. Lookups that find nothing give null, an
 * empty string or false instead of throwing.
 */
package com.nd.smartcan.commons.util.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备与进程信息帮助类
 */
public final class Tools {
    private Tools() {
    }

    /** 当前进程名, 取不到时为 null */
    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            // Compares each running process's pid with this process's own pid.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** 设备标识: 系统不再向应用提供 IMEI, 用 ANDROID_ID */
    public static String getPhoneIMEIorESN(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so this method doesn't return null.
        return id == null ? "" : id;
    }

    /** SIM 序列号: 系统不再向应用提供, 为空串 */
    public static String getPhoneSimSerialNumber(Context context) {
        return "";
    }

    /** 应用安装唯一标识, 首次调用时生成并保存 */
    public static String getUniqueIdentification(Context context) {
        // Kept in the private preferences file "smartcan_device" under "unique_id", so the same id
        // comes back across calls and restarts.
        android.content.SharedPreferences sp = context.getSharedPreferences("smartcan_device", Context.MODE_PRIVATE);
        String id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // id, so a second call in the same process gets the same value.
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service or no active network.
        return info != null && info.isConnected();
    }

    public static boolean isSDCardExist() {
        // True only in the MEDIA_MOUNTED state; a read-only mount counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 本机 IPv4 地址, 没有时为 null */
    public static String getHostIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in interface order, and IPv6
                    // addresses are skipped. Any exception while listing interfaces yields null.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** 读取文件全部文本(UTF-8), 失败时为 null */
    public static String getFileString(String path) {
        File file = new File(path);
        // Directories and missing paths give null before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length when the file is opened. Reading stops when
            // the buffer is full or read returns 0 or -1, and only the off bytes actually read are
            // decoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
