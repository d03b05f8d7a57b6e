/*
 * Fills ${name} placeholders in a where clause from the bind map. Numbers go in as written and
 * everything else as an escaped, quoted SQL string, so {id=5, n="O'K"} turns "id=${id} AND n=${n}"
 * into "id=5 AND n='O''K'".
 */
package com.nd.smartcan.datalayer.db;

import android.database.DatabaseUtils;

import java.util.Map;

/**
 * 本地库数据源的查询条件：条件中的 ${name} 换成绑定参数的值（作为 SQL 字面量转义）。
 */
public final class DbDataSource {
    private DbDataSource() {
    }

    public static String replaceArgument(Map<String, Object> bindParam, String where) {
        // A null clause or null map returns the clause unchanged; placeholders without a matching
        // key stay in the text.
        if (where == null || bindParam == null) {
            return where;
        }
        String result = where;
        for (Map.Entry<String, Object> entry : bindParam.entrySet()) {
            Object value = entry.getValue();
            String literal = value instanceof Number ? value.toString()
                    : DatabaseUtils.sqlEscapeString(String.valueOf(value));
            result = result.replace("${" + entry.getKey() + "}", literal);
        }
        return result;
    }
}
