/*
 * Shares OrmDatabaseHelper instances across callers: one default helper plus a map of helpers
 * keyed by custom database name, all read and changed under the OrmHandler.class lock. initialize
 * builds helpers with the stored application context, and the getters create missing ones on first
 * use through the same path. registerOrmClass hands table setup to the chosen helper, and the
 * releaseResource methods close helpers and drop them. A context must be supplied through
 * setAppContext or initialize before any lazy creation.
 */
package com.nd.smartcan.frame.orm;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 通过建立和管理一份数据库连接来保证使用者对数据库连接的共享。
 * 使用单例模式,设置DatabaseHelper的句柄，连接管理器的引用，利用ORM的特性，在有需要的时候 直接DAO即可。
 * 释放资源需要显式地调用 releaseResource
 *
 *
 */
public final class OrmHandler {
    /**
     * Built once by initialize with no name, and set back to null only by releaseResource().
     */
    private static volatile OrmDatabaseHelper sDefaultOrmDatabaseHelper;
    /**
     * Keyed by the exact custom name passed in. Entries are added only for non-blank names.
     */
    private static Map<String, OrmDatabaseHelper> sOrmDatabaseHelperMap = new HashMap<>();
    private static Context mAppContext;

    private OrmHandler() {
    }

    public static OrmDatabaseHelper getOrmDatabaseHelper() {
    	//延迟初始化
        synchronized (OrmHandler.class) {
        	if (sDefaultOrmDatabaseHelper == null) {
                // Uses the stored context. If none was set, initialize reaches its null-context
                // check and throws IllegalArgumentException.
                initialize(mAppContext);
			}
        	return sDefaultOrmDatabaseHelper;
		}
    }

    /**
     * 使用默认数据库初始化
     *
     * @param context
     */
    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * 注册pojo类到统一数据库管理中去
     *
     * @param clz
     */
    public static void registerOrmClass(Class<?> clz) {
        synchronized (OrmHandler.class) {
            if (sDefaultOrmDatabaseHelper == null) {
                throw new IllegalArgumentException("框架初始化OrmHandler还没有完成");
            }
            sDefaultOrmDatabaseHelper.registerOrmClass(clz);
        }
    }

    /**
     * 释放数据库的资源的引用
     */
    public static void releaseResource(String databaseName) {
        synchronized (OrmHandler.class) {
            OrmDatabaseHelper helper = getOrmDatabaseHelper(databaseName);
            if (helper != null) {
                helper.releaseHelper();
                sOrmDatabaseHelperMap.remove(databaseName);
            }
        }

    }

    public static void releaseResourceAll() {
        synchronized (OrmHandler.class) {
            if (sOrmDatabaseHelperMap != null) {
                // Loops over a copy of the keys because entries are removed inside the loop, and
                // removing them while iterating the live key set would break the iteration.
                Set<String> keys = new HashSet<>(sOrmDatabaseHelperMap.keySet());
                if (keys != null && sOrmDatabaseHelperMap.size() > 0) {
                    for (String databaseName : keys) {
                        OrmDatabaseHelper helper = sOrmDatabaseHelperMap.remove(databaseName);
                        if (helper != null) {
                            helper.releaseHelper();
                        }
                    }
                }
            }
        }
    }

    public static void setAppContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("setAppContext 框架初始化OrmHandler发现参数context是null");
        }
        mAppContext = context.getApplicationContext();
    }

    /**
     * 明确拓展数据库名称
     * @param context
     * @param databaseName
     */
    public static void initialize(Context context, String databaseName) {
        // && binds before ||, so this block runs for any non-blank name, or for a blank name only
        // while no default helper exists. A repeat default initialize returns at once without
        // replacing the stored context.
        if ((databaseName != null) && (databaseName.trim().length() != 0)
        		|| (sDefaultOrmDatabaseHelper == null)) {
        	synchronized (OrmHandler.class) {
                if (context == null) {
                    throw new IllegalArgumentException("框架初始化OrmHandler发现参数context是null");
                }
                mAppContext = context.getApplicationContext();


                // 1. 未指定数据库名称（null或空串）时使用默认数据库
                //2. 指定的数据库名称必须以".db"结尾，父亲文件夹必须存在
                if ((databaseName == null) || (databaseName.trim().length() == 0)) {
                    //还没有定义数据库，则第一次初始化
                    if (sDefaultOrmDatabaseHelper == null) {
                        sDefaultOrmDatabaseHelper = OrmDatabaseHelper.getHelper(mAppContext, null);
                    }
                } else {
                    // An existing helper for the same name is reused, so repeated calls with one
                    // name build only one helper.
                    OrmDatabaseHelper dbHelper = sOrmDatabaseHelperMap.get(databaseName);
                    if (dbHelper == null) {
                        dbHelper = OrmDatabaseHelper.getHelper(mAppContext, databaseName);
                        sOrmDatabaseHelperMap.put(databaseName, dbHelper);
                    }
                }
            }
        }
    }

    /**
     * 根据数据库名称来获取不同的数据库管理器，来进行数据库操作
     * @param databaseName
     * @return
     */
    public static OrmDatabaseHelper getOrmDatabaseHelper(String databaseName) {
    	synchronized (OrmHandler.class) {
    		if(sOrmDatabaseHelperMap != null) {
    			// A missing entry is built through initialize with the stored context and then
    			// read back. For a null or blank name, initialize only touches the default helper,
    			// so this method returns null.
    			if (sOrmDatabaseHelperMap.get(databaseName) == null) {
    				initialize(mAppContext, databaseName);
    			}
    			return sOrmDatabaseHelperMap.get(databaseName);
    		}
			return null;
		}
    }

    public static void releaseResource() {
        synchronized (OrmHandler.class) {
            if (sDefaultOrmDatabaseHelper != null) {
                sDefaultOrmDatabaseHelper.releaseHelper();
            }
            // Clearing the context means later lazy creation needs setAppContext or initialize
            // again. Helpers in the named map stay open.
            sDefaultOrmDatabaseHelper = null;
            mAppContext = null;
        }
    }

    /**
     * 注册pojo类到统一数据库管理中去
     *
     * @param clz
     */
    public static void registerOrmClass(Class<?> clz, String partnerId) {
        synchronized (OrmHandler.class) {
            // getOrmDatabaseHelper may create the helper here. Java monitors are reentrant, so
            // taking the class lock again inside this block does not deadlock.
            OrmDatabaseHelper helper = getOrmDatabaseHelper(partnerId);
            if (helper == null) {
                throw new IllegalArgumentException("没有找到数据库路径是" + partnerId + " 请确认依据成功初始化");
            }
            helper.registerOrmClass(clz);
        }
    }
}
