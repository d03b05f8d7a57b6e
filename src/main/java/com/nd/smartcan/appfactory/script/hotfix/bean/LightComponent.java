/*
 * ORMLite-mapped record of one light-app package, keyed by component id plus package type, so a
 * component can hold one H5 row and one React row. Rows come either from the full constructor or
 * from valueOf. valueOf turns a built-in component config into an ASSET row, using the first
 * render mode that maps to a known package type. dirty is the only field with a setter.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;

import java.util.List;
import java.util.Map;

/**
 * 轻应用组件（网页或 React 包）：所在位置（内置、本地、在线）、类型与更新时间。
 */
@DatabaseTable(tableName = "light_table")
public class LightComponent {
    /** 网页包 */
    public static final int TYPE_H5 = 0;
    /** React 包 */
    public static final int TYPE_REACT = 1;

    public enum Location {
        ASSET, DATA, ONLINE
    }

    /**
     * Primary key, built as componentId + "_" + type; for example, com.x.app with TYPE_REACT gives
     * com.x.app_1.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String componentId;
    @DatabaseField
    private int type;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private Location location;
    @DatabaseField
    private String host;
    @DatabaseField
    private boolean dirty;

    /**
     * No-argument constructor that ORMLite needs to build rows when it reads them.
     */
    public LightComponent() {
    }

    public LightComponent(String componentId, int type, long createTime, Location location, String host) {
        this.id = componentId + "_" + type;
        this.componentId = componentId;
        this.type = type;
        this.createTime = createTime;
        this.location = location;
        this.host = host;
    }

    /**
     * 组件声明的渲染方式对应的包类型：local-h5 为网页包，react-android 为 React 包，其他为 -1。
     */
    public static int getType(String openMode) {
        if (ComponentJsonBean.LOCAL_H5.equalsIgnoreCase(openMode)) {
            return TYPE_H5;
        }
        if (ComponentJsonBean.REACT_ANDROID.equalsIgnoreCase(openMode)) {
            return TYPE_REACT;
        }
        // Unknown modes give -1, and so does null, because equalsIgnoreCase returns false for
        // null.
        return -1;
    }

    /**
     * 内置组件配置转轻应用组件；没有网页或 React 渲染方式时为 null。
     */
    public static LightComponent valueOf(ComponentJsonBean bean) {
        List<String> modes = bean.getType();
        if (modes == null) {
            return null;
        }
        // Returns on the first usable mode, so any later modes in the list are never considered.
        for (String mode : modes) {
            int type = getType(mode);
            if (type < 0) {
                continue;
            }
            String host = null;
            Map<String, Map> extendMaps = bean.getExtendMaps();
            // host is read from the extension map entry keyed by this mode; a missing map or entry
            // leaves host null.
            if (extendMaps != null && extendMaps.get(mode) != null) {
                host = (String) extendMaps.get(mode).get("host");
            }
            long createTime = 0;
            // A missing or non-numeric update time makes parseLong throw, which leaves createTime
            // at 0.
            try {
                createTime = Long.parseLong(bean.getUpdatetime());
            } catch (NumberFormatException e) {
                // 没有更新时间的内置组件按最早处理
            }
            // The component id is namespace.name; for example, namespace com.x and name app give
            // com.x.app.
            return new LightComponent(bean.getNamespace() + "." + bean.getName(), type, createTime, Location.ASSET, host);
        }
        return null;
    }

    public String getId() { return id; }
    public String getComponentId() { return componentId; }
    public int getType() { return type; }
    public long getCreateTime() { return createTime; }
    public Location getLocation() { return location; }
    public String getHost() { return host; }
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
}
