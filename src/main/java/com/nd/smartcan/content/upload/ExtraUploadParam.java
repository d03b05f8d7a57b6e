/*
 * Every field starts at 0 until it is set, so an untouched instance asks for defaults throughout.
 */
package com.nd.smartcan.content.upload;

/**
 * 分块上传的可选参数：分块大小、连接与读取超时（毫秒），不大于0时用默认值。
 */
public class ExtraUploadParam {
    public int maxUploadLength;
    public int maxConnectTime;
    public int readTime;
}
