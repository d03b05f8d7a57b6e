/*
 * Carries one transfer task's details as plain fields with paired getters and setters, and has no
 * logic or checks of its own. It covers ids, the task and auth kinds, local, temporary and remote
 * paths, service and scope, signing data, status, tag and byte counts. Every field starts at its
 * Java default, null or 0, until a setter fills it.
 */
package com.nd.smartcan.content.obj.bean;

/**
 * 对外给出的传输任务信息（取自任务记录）。
 */
public class TaskInfo {
    private String taskId;
    /**
     * taskType, authType, scope and status are raw ints with no range check. Their meanings are
     * set by whoever fills this object.
     */
    private int taskType;
    private int authType;
    /**
     * Kept as a String, unlike the UUID dentry ids used by the upload calls.
     */
    private String dentryId;
    private String errorInfo;
    private long lastModify;
    private String localFilePath;
    private String localTmpFilePath;
    private String remotePath;
    private int scope;
    private String serviceName;
    /**
     * Both signing fields are stored as given, with no format check.
     */
    private String sign;
    private String signType;
    private int status;
    private String tag;
    /**
     * The size fields are longs, so values past Integer.MAX_VALUE, about 2.1 billion, fit without
     * overflow.
     */
    private long thumbSize;
    private long totalLength;
    private long processedLength;

    /**
     * Setters store values as given: nothing is copied, validated or derived, and getters return
     * exactly what was last set.
     */
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; }
    public int getAuthType() { return authType; }
    public void setAuthType(int authType) { this.authType = authType; }
    public String getDentryId() { return dentryId; }
    public void setDentryId(String dentryId) { this.dentryId = dentryId; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public long getLastModify() { return lastModify; }
    public void setLastModify(long lastModify) { this.lastModify = lastModify; }
    public String getLocalFilePath() { return localFilePath; }
    public void setLocalFilePath(String localFilePath) { this.localFilePath = localFilePath; }
    public String getLocalTmpFilePath() { return localTmpFilePath; }
    public void setLocalTmpFilePath(String localTmpFilePath) { this.localTmpFilePath = localTmpFilePath; }
    public String getRemotePath() { return remotePath; }
    public void setRemotePath(String remotePath) { this.remotePath = remotePath; }
    public int getScope() { return scope; }
    public void setScope(int scope) { this.scope = scope; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getSignType() { return signType; }
    public void setSignType(String signType) { this.signType = signType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public long getThumbSize() { return thumbSize; }
    public void setThumbSize(long thumbSize) { this.thumbSize = thumbSize; }
    public long getTotalLength() { return totalLength; }
    public void setTotalLength(long totalLength) { this.totalLength = totalLength; }
    public long getProcessedLength() { return processedLength; }
    public void setProcessedLength(long processedLength) { this.processedLength = processedLength; }
}
