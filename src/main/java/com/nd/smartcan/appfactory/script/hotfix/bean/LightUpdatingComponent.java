/*
 * ORMLite-mapped record of a downloaded package waiting to replace an installed one, holding its
 * host and file fingerprint.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已下载、待替换的轻应用组件。
 */
@DatabaseTable(tableName = "light_updating_table")
public class LightUpdatingComponent {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String componentId;
    @DatabaseField
    private int type;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private String host;
    @DatabaseField
    private String fileMd5;

    public String getId() { return id; }
    public String getComponentId() { return componentId; }
    /**
     * Both this setter and setType rebuild id as componentId + "_" + type. For example, calling
     * setType(1) first gives null_1, and a later setComponentId("a") corrects it to a_1.
     */
    public void setComponentId(String componentId) { this.componentId = componentId; this.id = componentId + "_" + type; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; this.id = componentId + "_" + type; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getFileMd5() { return fileMd5; }
    public void setFileMd5(String fileMd5) { this.fileMd5 = fileMd5; }
}
