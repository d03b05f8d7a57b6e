package com.nd.smartcan.appfactory.businessInterface.config;

/**
 *  manifest 中 android 对应的配置项
 */
public class ConfigAndroid {
    /**
     * The SDK version is kept as a string and is not parsed here.
     */
    public String mVersionMinSdk = "";     //最低sdk版本
    public String mAndroidLancherIcon = "";
    public String mNotice = "";
}
