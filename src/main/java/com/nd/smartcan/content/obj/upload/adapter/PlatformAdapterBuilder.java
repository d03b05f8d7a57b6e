/*
 * Picks a direct-upload adapter by authorization type: TOKEN gives the token adapter, and any
 * other value, null included, gives the session adapter.
 */
package com.nd.smartcan.content.obj.upload.adapter;

/**
 * 按服务配置的存储平台（platform）和授权方式给出直传的适配器；目前只有 S3 协议的平台。
 */
public class PlatformAdapterBuilder {
    public enum Type {
        TOKEN, SESSION
    }

    public static PlatformAdapter builder(String platform, Type type) {
        return type == Type.TOKEN ? new S3AdapterByToken() : new S3AdapterBySession();
    }
}
