/*
 * Contract for turning a remote address, a local path and a direction into a transfer key.
 */
package com.nd.smartcan.datatransfer.assist.keying;

/**
 * 由远端地址与本地路径生成传输任务号。
 */
public interface IKeyGenerator {
    String generate(String remote, String local, boolean isDownload);
}
