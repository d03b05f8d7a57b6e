package com.nd.smartcan.appfactory.businessInterface.config;

/**
 *  manifest 中 语言对应的项目
 */
public class ConfigLanguage {
    /**
     * All three fields default to empty strings rather than null.
     */
    public String mName = "";        //语言配置项
    public String mDisplay = "";     //语言配置项
    public String mAliasAndroid = "";      //语言配置项
}
