// Stand-in for the Aliyun mobile push SDK (not served): the look of the notifications that a push
// builds, kept by CustomNotificationBuilder under an id.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {
    private boolean serverOptionFirst;
    private boolean buildWhenAppInForeground = true;

    public boolean getServerOptionFirst() { return serverOptionFirst; }
    public void setServerOptionFirst(boolean serverOptionFirst) { this.serverOptionFirst = serverOptionFirst; }

    public boolean isBuildWhenAppInForeground() { return buildWhenAppInForeground; }
    public void setBuildWhenAppInForeground(boolean build) { this.buildWhenAppInForeground = build; }
}
