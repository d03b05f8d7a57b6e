/*
 * ORM-mapped row for one content-service transfer task. The primary key id is never set directly;
 * setTaskId and setTaskType rebuild it as taskId#taskType. This lets one task id hold an upload
 * row and a download row side by side.
 */
package com.nd.smartcan.content.obj.ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 内容服务的一个传输任务（上传 taskType=1，下载 taskType=2）：远端与本地路径、进度、状态、文件签名（MD5）。
 * 同一任务号同一方向只有一条记录。
 */
@DatabaseTable(tableName = "cs_task_record")
public class TaskRecord {
    /**
     * Task type values, stored in taskType and used as the suffix of id.
     */
    public static final int TASK_TYPE_UPLOAD = 1;
    public static final int TASK_TYPE_DOWNLOAD = 2;

    /**
     * The key comes from taskId and taskType. While only one of them is set, the other shows as
     * null or 0: setting task abc first gives abc#0 until the type is set.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * Indexed because lookups and deletes by task id query this column.
     */
    @DatabaseField(index = true)
    private String taskId;
    @DatabaseField
    private int taskType;
    @DatabaseField
    public String localTmpFilePath;
    @DatabaseField
    private int authType;
    /**
     * TaskOrmDao looks up download records by this column and by remotePath.
     */
    @DatabaseField
    private String dentryId;
    @DatabaseField
    private String dentryInfo;
    @DatabaseField
    private String errorInfo;
    @DatabaseField
    private long lastModify;
    @DatabaseField
    private String localFilePath;
    @DatabaseField
    private String remotePath;
    @DatabaseField
    private int scope;
    /**
     * TaskOrmDao lists and pages tasks by this column.
     */
    @DatabaseField
    private String serviceName;
    /**
     * TaskOrmDao.queryByMd5 queries this column, so it must hold the signature that lookup is
     * given.
     */
    @DatabaseField
    private String sign;
    @DatabaseField
    private String signType;
    @DatabaseField
    private int status;
    @DatabaseField
    private String tag;
    @DatabaseField
    private long thumbSize;
    /**
     * Progress is processedLength measured against this value: 512 of 2048 means a quarter done.
     */
    @DatabaseField
    private long totalLength;
    @DatabaseField
    private long processedLength;

    public String getTaskId() { return taskId; }
    /**
     * Each setter of a key part rewrites id, so set both parts before saving. Once both are set,
     * the order does not matter.
     */
    public void setTaskId(String taskId) { this.taskId = taskId; this.id = taskId + "#" + taskType; }
    public int getTaskType() { return taskType; }
    public void setTaskType(int taskType) { this.taskType = taskType; this.id = taskId + "#" + taskType; }
    public String getLocalTmpFilePath() { return localTmpFilePath; }
    public void setLocalTmpFilePath(String localTmpFilePath) { this.localTmpFilePath = localTmpFilePath; }
    public int getAuthType() { return authType; }
    public void setAuthType(int authType) { this.authType = authType; }
    public String getDentryId() { return dentryId; }
    public void setDentryId(String dentryId) { this.dentryId = dentryId; }
    public String getDentryInfo() { return dentryInfo; }
    public void setDentryInfo(String dentryInfo) { this.dentryInfo = dentryInfo; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public long getLastModify() { return lastModify; }
    public void setLastModify(long lastModify) { this.lastModify = lastModify; }
    public String getLocalFilePath() { return localFilePath; }
    public void setLocalFilePath(String localFilePath) { this.localFilePath = localFilePath; }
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
