/*
 * ORMLite entity for the components_json table, describing one component by namespace and name. It
 * also holds the list of ways the component can be opened and, for each open type, a map of extra
 * settings. toAnnounceJsonBean narrows this to a single open type, copying the fields that type
 * uses into a new AnnounceJsonBean. The string constants name the table's columns and the known
 * open types stored in the type list.
 */
package com.nd.smartcan.appfactory.Config.dao;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "components_json")
public class ComponentJsonBean{
    @DatabaseField(generatedId=true)
    private Integer id;

    @DatabaseField
    private String namespace;

    @DatabaseField
    private String name;

    /**
     * Open types the component supports, such as "local-h5" or "native-android";
     * toAnnounceJsonBean accepts only a mode found in this list.
     */
    @DatabaseField
    private List<String> type;

    /**
     * Keyed by open type; each inner map holds that type's settings, such as "host", "version",
     * "npm" or "class".
     */
    @DatabaseField
    private Map<String,Map> extendMaps;

    @DatabaseField
    private String updatetime = "";

    @DatabaseField
    private VERSION_STATUS version_status;
    /**
     * 数据库版本更改标识符
     */
    public static enum VERSION_STATUS {
        NORMAL, UPDATETIME_EXPIRED, VERSION_EXPIRED, MANIPULATED;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> types) {
        this.type = types;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Map> getExtendMaps() {
        return extendMaps;
    }

    public void setExtendMaps(Map<String, Map> extendMaps) {
        this.extendMaps = extendMaps;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public Integer getId() {
        return id;
    }

    public VERSION_STATUS getVersion_status() {
        return version_status;
    }

    public void setVersion_status(VERSION_STATUS version_status) {
        this.version_status = version_status;
    }

    /**
     * No-argument constructor for ORMLite. Unlike the four-argument constructor, it leaves
     * version_status null.
     */
    public ComponentJsonBean(){
        super();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ComponentJsonBean(String namespace, String name
            , List<String> types, Map<String,Map> extendMaps){
        super();
        this.type = types;
        this.namespace = namespace;
        this.name = name;
        this.extendMaps = extendMaps;
        version_status = VERSION_STATUS.NORMAL;
    }

    /**
     * Column-name constants for query maps, matching the field names.
     */
    public static final String TYPE = "type";

    public static final String NAMESPACE = "namespace";

    public static final String NAME = "name";

    public static final String VERSIONSTATUS = "version_status";

    public static final String LIBRARY = "library";

    public static final String WIDGET = "library";

    /**
     * native-ios，代表是oc桥接组件
     */
    public static final String NATIVE_IOS = "native-ios";

    /**
     * native-android,代表android原生组件
     */
    public static final String NATIVE_ANDROID = "native-android";

    /**
     * local-h5，本地H5组件
     */
    public static final String LOCAL_H5 = "local-h5";

    /**
     * online-h5, 在线H5组件
     */
    public static final String ONLINE_H5 = "online-h5";

    /**
     * react-ios, react 混合开发中，是iOS端部分
     */
    public static final String REACT_IOS = "react-ios";

    /**
     * react-android, react混合开发中，是android端部分
     * */
    public static final String REACT_ANDROID = "react-android";

    /**
     * 将ComponentJsonBean实例转为AnnounceJsonBean
     * @param openMode 要转换的渲染方式，须包含在type中
     * @return AnnounceJsonBean实例，openMode为空或不在type中时返回null
     */
    public AnnounceJsonBean toAnnounceJsonBean(String openMode) {
        // The mode must be non-empty and appear in type exactly, because List.contains is
        // case-sensitive; otherwise null is returned.
        if (TextUtils.isEmpty(openMode)) {
            return null;
        }
        if (type == null || type.size() <= 0) {
            return null;
        }else if (!type.contains(openMode)){
            return null;
        }
        // Starts with only type, namespace and name, with status NORMAL. Types without a branch
        // below, such as react-android, are returned in this form.
        AnnounceJsonBean announceJsonBean = new AnnounceJsonBean(openMode, namespace, name);
        //查找对应的渲染方式，拆解数据
        if (extendMaps != null && extendMaps.size() > 0) {
            // An absent or empty settings map for the mode leaves the bean with only its base
            // fields.
            Map data = extendMaps.get(openMode);
            if (data != null && data.size() > 0) {
                // Values are cast to String, so a non-String value under a used key throws
                // ClassCastException. For example, extendMaps {"local-h5": {"host": "h",
                // "version": "1.0", "npm": "p"}} with mode "local-h5" gives a bean with host "h",
                // version "1.0" and npm "p".
                if (openMode.equalsIgnoreCase(LOCAL_H5)) {
                    announceJsonBean.setHost((String) data.get("host"));
                    announceJsonBean.setVersion((String) data.get("version"));
                    announceJsonBean.setNpm((String) data.get("npm"));
                }else if (openMode.equalsIgnoreCase(ONLINE_H5)) {
                    announceJsonBean.setHost((String) data.get("host"));
                }else if (openMode.equalsIgnoreCase(NATIVE_IOS)) {
                    announceJsonBean.setClassName((String) data.get("class"));
                }else if (openMode.equalsIgnoreCase(NATIVE_ANDROID)) {
                    announceJsonBean.setClassName((String) data.get("class"));
                }
            }
        }
        return announceJsonBean;
    }
}
