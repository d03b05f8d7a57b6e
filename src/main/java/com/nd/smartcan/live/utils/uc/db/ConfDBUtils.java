/*
 * Escapes a value for a SQLite string literal by doubling each single quote.
 */
package com.nd.smartcan.live.utils.uc.db;

public class ConfDBUtils {
	/**
	 * 对sqlite 语句值进行转译.防止执行sql语句报语法错误. <br/>
	 */
	public static String sqliteEscape(String srcStr) {
		String resultStr = srcStr;
		resultStr = resultStr.replace("'", "''");
		
		return resultStr;
	}
}
