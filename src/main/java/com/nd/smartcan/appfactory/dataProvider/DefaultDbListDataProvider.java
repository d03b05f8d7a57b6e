/*
 * Serves list data straight from an SQLite database: query() selects every row of the configured
 * table text, and the parameterized query adds equality conditions with bound values, an optional
 * ORDER BY taken from the "__order_by" parameter, and paging. Column names in conditions and
 * ordering are double-quoted by quoteColumn and buildOrderBy. Results are wrapped in DbCursor,
 * which the caller closes; onDestroy closes the database.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认的数据库 数据提供者
 */
public class DefaultDbListDataProvider extends ListDataProviderBase {

    private String mName = null;
    private ArrayList<String> mFilterList = null;
    private SQLiteDatabase mDb = null;
    private String mTableName = null;

    /**
     * 构造函数
     * @param name 此数据源的名称，建议用唯一值
     * @param filterList 此数据源的筛选条件，可以为null
     * @param db 可以传入 SQLiteDatabase.openOrCreateDatabase(String path, CursorFactory factory) <br/>
     *            这样有文件的概念，可以取调试查看数据库是否正确
     * @param tableName 可以传入 sql语句。如   select * from xxx A, xxx B  这样可以解决连接查询的问题
     */
    public DefaultDbListDataProvider(String name, List<String> filterList, SQLiteDatabase db, String tableName) {

        DataProviderUtils.checkParamValid(name, filterList);
        if (db == null) {
            throw new IllegalStateException("db 是null");
        }

        // The table text is spliced into the SQL as is, so it may be a name or a join such as "xxx
        // A, xxx B".
        if (tableName == null || tableName.trim().isEmpty()) {
            throw new IllegalStateException("tableName 是null");
        }

        mName = name;
        if (filterList != null) {
            mFilterList = new ArrayList<String>(filterList);
        }

        mDb = db;
        mTableName = tableName;

    }

    @Override
    public List<String> getProviderFilter() {

        if (mFilterList != null) {
            return (ArrayList<String>) mFilterList.clone();
        }

        return null;
    }

    @Override
    public String getProviderName() {
        return mName;
    }

    @Override
    public void onDestroy() {

        if (mFilterList != null) {
            mFilterList.clear();
        }

        if (mDb != null) {
            mDb.close();
        }


        super.onDestroy();
    }

    @Override
    public ICursor query() {

        // 断言。 不能在主线程调用
        DataProviderUtils.checkIsNotMianLoop();

        if (mDb == null) {
            return null;
        }

        if (mTableName == null || mTableName.trim().isEmpty()) {
            throw null;
        }

        Cursor c = mDb.rawQuery(" select * from " + mTableName, null);

        return new DbCursor(c);
    }

    @Override
    public ICursor query(Map<String, String> params, int offset, int limit) {

        // 断言。 不能在主线程调用
        DataProviderUtils.checkIsNotMianLoop();

        if ( params==null || params.isEmpty()){
            // With no params and no paging, the whole table is returned.
            if (!(offset > -1 && limit > 0)) {
                return query();
            }
            // With paging but no params an empty map is used, giving only the "1=1" condition plus
            // the limit clause.
            params = new HashMap<String, String>();
        }

        if (mDb == null) {
            return null;
        }

        if (mTableName == null || mTableName.trim().isEmpty()) {
            throw null;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("select * from " + mTableName + " where ");

        // Removed from the caller's map so the ordering text is not also turned into a column
        // condition.
        String orderByStr = params.remove("__order_by");

        // 条件值通过参数绑定传入
        List<String> args = new ArrayList<String>();
        // Each pair with a non-null value and a non-blank key adds a quoted column with a
        // placeholder, and its value is appended to args in the same step, keeping both in order;
        // {name=a} adds "name"=? and binds a.
        for (String key : params.keySet()) {
            String value = params.get(key);

            if (value != null && key != null && !key.trim().isEmpty()) {
                sb.append(quoteColumn(key) + "=? and ");
                args.add(value);
            }
        }

        // Closes the trailing "and" and keeps the SQL valid when no condition was added.
        sb.append("1=1 ");

        if ( orderByStr !=null && !orderByStr.trim().isEmpty() ){
            String orderBy = buildOrderBy(orderByStr);
            if (!orderBy.isEmpty()) {
                sb.append(" ORDER BY " + orderBy + " ");
            }
        }

        // offset counts pages, not rows: offset 2 with limit 10 skips 20 rows.
        if (offset > -1 && limit > 0) {
            sb.append(" limit '" + limit + "' offset '" + (offset * limit) + "' ");
        }

        Cursor c = mDb.rawQuery( sb.toString() , args.toArray(new String[0]));

        return new DbCursor(c);
    }

    /**
     * Splits on dots, trims and double-quotes each part and doubles any embedded quote, so t.col
     * becomes "t"."col"; the -1 limit keeps a trailing empty part, turning a. into "a"."".
     */
    private static String quoteColumn(String column) {
        String[] parts = column.trim().split("\\.", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append('"').append(parts[i].trim().replace("\"", "\"\"")).append('"');
        }
        return sb.toString();
    }

    /**
     * Splits on commas, skips empty terms and treats a last word of ASC or DESC, in any case, as
     * the direction: "name desc, age" becomes "name" DESC, "age". An all-empty input returns an
     * empty string, which the caller leaves out.
     */
    private static String buildOrderBy(String orderBy) {
        StringBuilder sb = new StringBuilder();
        for (String term : orderBy.split(",")) {
            String column = term.trim();
            if (column.isEmpty()) {
                continue;
            }
            String direction = "";
            String[] words = column.split("\\s+");
            if (words.length > 1) {
                String last = words[words.length - 1];
                if ("DESC".equalsIgnoreCase(last) || "ASC".equalsIgnoreCase(last)) {
                    direction = " " + last.toUpperCase();
                    column = column.substring(0, column.length() - last.length()).trim();
                }
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(quoteColumn(column)).append(direction);
        }
        return sb.toString();
    }
}
