/*
 * ORMLite-mapped checksum row for one file of a light-app package, together with the owning
 * component id and package type.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 轻应用组件中一个文件的校验值。
 */
@DatabaseTable(tableName = "light_verification_table")
public class LightVerificationInfo {
    @DatabaseField
    private String componentId;
    @DatabaseField
    private int type;
    /**
     * fileName alone is the primary key, so each file name holds at most one row across all
     * components and types.
     */
    @DatabaseField(id = true)
    private String fileName;
    @DatabaseField
    private String md5;

    public String getComponentId() { return componentId; }
    public void setComponentId(String componentId) { this.componentId = componentId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
}
