/*
 * Plain holder for one client's settings: app id, organisation id and name, and platform string.
 * SmartLiveClient fills one per client id and reads it to set request headers, log in, join the
 * organisation and match users.
 */
package com.nd.smartcan.live;

/**
 * <P>Description: 应用字典变量
 */
public class AppDict {

    public String appID;
    public String orgId;
    public String orgName;
    public String platform;


    public String getAppID() {
        return appID;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
