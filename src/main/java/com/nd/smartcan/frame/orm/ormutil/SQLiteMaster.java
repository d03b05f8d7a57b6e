/*
 * Maps SQLite's built-in sqlite_master catalog so ORMLite can query existing tables and other
 * schema objects, with the object name as id.
 */
package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * sqlite_master 表的映射, 用于查询已有的表
 */
@DatabaseTable(tableName = "sqlite_master")
public class SQLiteMaster {
    @DatabaseField(columnName = "type")
    public String type;
    @DatabaseField(columnName = "name", id = true)
    public String name;
    @DatabaseField(columnName = "tbl_name")
    public String tblName;
    @DatabaseField(columnName = "sql")
    public String sql;
}
