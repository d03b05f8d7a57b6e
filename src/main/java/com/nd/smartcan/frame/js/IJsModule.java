package com.nd.smartcan.frame.js;

/**
 * 注入到 JS 的原生模块，以入口名注册。
 */
public interface IJsModule {
    String getEntryName();
}
