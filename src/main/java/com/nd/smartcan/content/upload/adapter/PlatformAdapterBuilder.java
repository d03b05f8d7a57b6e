/*
 * Each call builds a new S3PlatFormAdapter; no instance is shared.
 */
package com.nd.smartcan.content.upload.adapter;

/**
 * 按服务配置的存储平台给出直传适配器；目前只有 S3 协议的平台。
 */
public class PlatformAdapterBuilder {
    public PlatformAdapter builder(String platform) {
        return new S3PlatFormAdapter();
    }
}
