/*
 * Static helpers for fetching and checking updated light-app packages: fetching remote JSON
 * without authorization, reading a whole file, and comparing digests. The md5.json check reads the
 * file through getBytes and hashes it with the MD5 helper. The time-and-size fingerprint hashes
 * file metadata, not the contents.
 */
package com.nd.smartcan.appfactory.script.security;

import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 轻应用更新包的读取与校验
 */
public final class SecurityUtils {
    private static final String MD5_JSON = "md5.json";

    private SecurityUtils() {
    }

    /**
     * 读取内容服务上的 json 文件内容
     */
    public static String loadJson(String url) throws ResourceException {
        Map<String, Object> options = new HashMap<>();
        // Marks the request with the no-authorization option before the GET.
        options.put("_maf_no_authorization", true);
        ClientResource resource = new ClientResource(url);
        resource.setOptions(options);
        return resource.get();
    }

    /**
     * 更新包中的 md5.json 存在，且其摘要与服务端给出的一致
     */
    public static boolean isMd5JsonLegal(String fileCachePath, String digest) {
        if (digest == null) {
            return false;
        }
        byte[] content = getBytes(fileCachePath + File.separator + MD5_JSON);
        // The comparison ignores case, so a digest in upper-case hex still matches; a missing or
        // unreadable md5.json fails.
        return content != null && digest.equalsIgnoreCase(MD5.getMD5(content));
    }

    /**
     * 文件的全部字节；读不到时为 null
     */
    public static byte[] getBytes(String path) {
        File file = new File(path);
        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads in 8 KB chunks until read returns -1, so the whole file is gathered in memory.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any read error yields null, the same result as a missing file.
            return null;
        } finally {
            // The stream is closed in finally on every path, and errors while closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 以文件的修改时间和大小计算的快速指纹
     */
    public static String getFileMd5ByTimeAndSize(String path) {
        File file = new File(path);
        // Hashes text such as 1700000000000_2048, meaning the modification time in ms and the size
        // in bytes. A missing file hashes 0_0, because lastModified and length both return 0.
        return MD5.getMD5(file.lastModified() + "_" + file.length());
    }
}
