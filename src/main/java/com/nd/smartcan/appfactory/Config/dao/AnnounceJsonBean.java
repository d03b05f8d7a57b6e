/*
 * ORMLite entity for the announce_json table, recording how one component, identified by namespace
 * and name, is opened. Each row holds the open type, the host, version, npm package or class name,
 * a fetch time and a version status. ComponentJsonBean.toAnnounceJsonBean builds instances for a
 * single open type, and AnnounceJsonBeanOrmDao stores them and looks them up by namespace and
 * name. Every constructor that takes arguments starts the status at NORMAL, while the no-argument
 * constructor leaves it null.
 */
package com.nd.smartcan.appfactory.Config.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "announce_json")
public class AnnounceJsonBean{

    /**
     * 数据库版本更改标识符
     */
    public static enum VERSION_STATUS{
        /**
         * Stored as a column. Each constructor with arguments starts it at NORMAL, and the DAO's
         * updateVersionStatus copies a new value onto the stored row.
         */
        NORMAL, UPDATETIME_EXPIRED, VERSION_EXPIRED, MANIPULATED;
    }

    // ID
    @DatabaseField(generatedId=true)
    private Integer id;

    // 被打开的方式（local-h5,online-h5,native-ios,native-android）
    @DatabaseField
    private String type;

    // 命名空间"a.b"中的a
    @DatabaseField
    private String namespace;

    // 命名空间中的b
    @DatabaseField
    private String name;

    // 该组件对应的State 的class路径
    @DatabaseField
    private String className;

    // 站点
    @DatabaseField
    private String host;

    // 版本号
    @DatabaseField
    private String version;

    // h5组件包名
    @DatabaseField
    private String npm;

    // 当前点击组件，获取json数据的时间
    @DatabaseField
    private String updatetime = "";

    // 当前数据的更新状态
    @DatabaseField
    private VERSION_STATUS version_status;

    /**
     * Column-name constants used as keys in the DAO's query maps. They match the field names,
     * which ORMLite uses as column names by default.
     */
    public static final String TYPE = "type";

    public static final String NAMESPACE = "namespace";

    public static final String NAME = "name";

    public static final String VERSIONSTATUS = "version_status";

    /**
     * No-argument constructor needed by ORMLite, which builds rows by reflection. Every field
     * stays null here except updatetime, which starts empty.
     */
    public AnnounceJsonBean(){
        super();
    }

    public String getClassName() {
        return className;
    }

    public String getHost() {
        return host;
    }

    /**
     * Null until the row is inserted, because the database generates the id. The DAO copies an
     * existing row's id here before an update.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public String getNamespace() {
        return namespace;
    }

    public String getNpm() {
        return npm;
    }

    public String getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getVersion() {
        return version;
    }

    public VERSION_STATUS getVersion_status() {
        return version_status;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNpm(String npm) {
        this.npm = npm;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * When the DAO's InsertOrUpdate replaces a row, it keeps the stored value, so this time
     * survives refreshes of the other fields.
     */
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }


    public void setVersion(String version) {
        this.version = version;
    }
    public void setVersion_status(VERSION_STATUS version_status) {
        this.version_status = version_status;
    }

    /**
     * Minimal form used when converting a component; setters fill in host, version, npm and class
     * name afterwards.
     */
    public AnnounceJsonBean(String type, String namespace, String name){
        super();
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.version_status = VERSION_STATUS.NORMAL;
    }

    public AnnounceJsonBean(String type, String namespace, String name, String host,
            String version){
        super();
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.host = host;
        this.version = version;
        this.version_status = VERSION_STATUS.NORMAL;
    }

    public AnnounceJsonBean(String type, String namespace, String name, String host,
            String version, String className){
        super();
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.host = host;
        this.version = version;
        this.className = className;
        this.version_status = VERSION_STATUS.NORMAL;
    }

    @Override
    public String toString() {
        // Lists every field, including null ones, which print as "null".
        return "AnnounceJsonBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", namespace='" + namespace + '\'' +
                ", name='" + name + '\'' +
                ", host='" + host + '\'' +
                ", version='" + version + '\'' +
                ", npm='" + npm + '\'' +
                ", className='" + className + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", version_status=" + version_status +
                '}';
    }
}
