package com.nd.smartcan.appfactory.businessInterface;

/**
 * 读取 assets 配置时使用的本地化前缀目录名。
 */
public interface IGetAsertsStrategy {
    String getLocalConfig();
}
