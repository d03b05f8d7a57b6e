/*
 * Derives a transfer key as the MD5 of a direction prefix, the remote address and the local path.
 */
package com.nd.smartcan.datatransfer.assist.keying;

import com.nd.smartcan.commons.util.security.MD5;

/**
 * 任务号：方向、远端地址与本地路径的 MD5。同一文件同一方向的传输得到同一任务号，可续传。
 */
public class DefaultKeyGenerator implements IKeyGenerator {
    @Override
    public String generate(String remote, String local, boolean isDownload) {
        // The prefix gives an upload and a download of the same pair different keys.
        return MD5.getMD5((isDownload ? "download:" : "upload:") + remote + "|" + local);
    }
}
