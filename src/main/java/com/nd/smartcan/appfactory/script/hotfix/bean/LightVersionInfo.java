/*
 * Plain mutable holder for the server's description of a light-app version. type is kept as text
 * here, unlike the int package type in LightComponent, and updateTime stays 0 until it is set.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

/**
 * 服务端给出的轻应用组件版本：下载地址、更新时间、文件校验签名。
 */
public class LightVersionInfo {
    private String componentId;
    private String type;
    private String versionType;
    private String host;
    private String downUrl;
    private String md5FileRSA;
    private long updateTime;

    public String getComponentId() { return componentId; }
    public void setComponentId(String componentId) { this.componentId = componentId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getVersionType() { return versionType; }
    public void setVersionType(String versionType) { this.versionType = versionType; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getDownUrl() { return downUrl; }
    public void setDownUrl(String downUrl) { this.downUrl = downUrl; }
    public String getMd5FileRSA() { return md5FileRSA; }
    public void setMd5FileRSA(String md5FileRSA) { this.md5FileRSA = md5FileRSA; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
