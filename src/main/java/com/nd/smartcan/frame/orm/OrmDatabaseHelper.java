/*
 * Opens an OrmLite-backed SQLite database whose file is picked in getHelper, either a validated
 * custom path or a default name derived from the current process. getHelper stores that name in
 * the static DATABASE_NAME, builds the helper and fetches a DAO for SQLiteMaster before returning
 * it. registerOrmClass then creates or upgrades a class's table once per helper and returns a DAO.
 * releaseHelper forgets those registrations and closes the database. Each close, read or write
 * access logs a stack trace through logWatch.
 */
package com.nd.smartcan.frame.orm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.ormutil.AnnotationUtils;
import com.nd.smartcan.frame.orm.ormutil.DatabaseTableUtils;
import com.nd.smartcan.frame.orm.ormutil.OrmHelper;
import com.nd.smartcan.frame.orm.ormutil.SQLiteMaster;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The database file name comes from the static DATABASE_NAME at construction time. getHelper sets
 * it just before making a new helper, so each helper keeps its own file.
 */
public final class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "DatabaseHelper";
    /**
     * Read by the constructor. getHelper rewrites it before each construction, and the static
     * block sets the default name, which has no process suffix.
     */
    private static String DATABASE_NAME = "";
 	private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME_PREFIX = "smartcanOrmAutoCreate";
 	private static final String DATABASE_NAME_SUFFIX = ".db";
    
 	static {
        DATABASE_NAME = DATABASE_NAME_PREFIX + DATABASE_NAME_SUFFIX;
 	}
 	/**
 	 * Records the classes whose table upgrade already ran on this helper. Only key presence is
 	 * checked, and the stored value is always true.
 	 */
 	private Map<Class<?>, Boolean> haveRegister = new HashMap<Class<?>, Boolean>();

    public OrmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Upgrades each listed class in turn. An SQLException for one class is logged and the rest
     * still run, and a null list does nothing.
     */
    private void createOrUpdateTable(List<Class<?>> clzs) {
    	if (clzs != null) {
    		for (Class<?> clz : clzs) {
    			try {
    				DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), clz);
    			} catch (SQLException e) {
    				Logger.e(TAG, "createOrUpdateTable error " + e.getMessage());
    			}
    		}
    	}
    }

    /**
     * D is inferred from the caller's target type and the cast is unchecked, so a mismatched D
     * fails with ClassCastException where the result is assigned.
     */
    @SuppressWarnings({"unchecked",})
	private <D extends RuntimeExceptionDao<T, ?>, T> D getDaoHandler(Class<T> clz) {
    	return (D) getRuntimeExceptionDao(clz);
    }

    /**
     * 得到此SmartcanApplication的默认的数据路径
     * @param context
     * @return
     */
    private static String getDefaultDbName(Context context) {
        // Example: package com.example.app with process com.example.app:push gives
        // smartcanOrmAutoCreate_push.db. Process com.example.app.remote lacks the colon prefix, so
        // only its dots are removed, giving smartcanOrmAutoCreate_comexampleappremote.db. The main
        // process or a null process name uses the plain default.
        String processName = Tools.getCurProcessName(context);
        String packageName = context.getPackageName();

        if (processName == null || TextUtils.equals(processName, packageName)) {
            return DATABASE_NAME;
        }

        if (processName.startsWith(packageName + ":")) {
            processName = processName.replace(packageName + ":", "");
        }
        processName = processName.replace(".", "");
        return DATABASE_NAME_PREFIX + "_" + processName + DATABASE_NAME_SUFFIX;
    }

    /**
     * 统一对外入口
     * @param context
     * @param databaseName @Nullable
     * @return
     */
    public static OrmDatabaseHelper getHelper(Context context, String databaseName) {
    	logWatch("DatabaseHelper getHelper()");
    	
    	// A name that is null or only whitespace selects the per-process default. Otherwise the
    	// name must pass OrmHelper.checkValidity, or an IllegalStateException is thrown and
    	// DATABASE_NAME stays unchanged. A valid name is stored as given, untrimmed.
    	if ((databaseName != null) && (databaseName.trim().length() > 0)) {
            if (!OrmHelper.checkValidity(databaseName)) {
                throw new IllegalStateException("发现自定义数据库路径不合法，必须不为null,不为空串,.db结尾，它父亲文件夹必须存在，错误详情请过滤OrmHelper日志");
            } else {
                DATABASE_NAME = databaseName;
            }
        } else {
            DATABASE_NAME = getDefaultDbName(context);
        }
    	// Must come after the assignment above, because the constructor reads DATABASE_NAME.
    	OrmDatabaseHelper helper = new OrmDatabaseHelper(context.getApplicationContext());
    	
    	//强制获得一个DAO，这样会去触发创建Android的表，如果不触发，will table sqlite_master does not exist
    	helper.getDaoHandler(SQLiteMaster.class);

    	return helper;
    }
    
    /**
     * Logs the caller's current stack trace at info level. Any exception from logging is caught
     * and logged, so the traced call still goes ahead.
     */
    private static void logWatch(String tag) {
    	try {
    		Logger.i(tag, "暂时增加日志，用于排查异常，排查后移除相关代码");
    		Logger.i(tag, Log.getStackTraceString(new Throwable()));
    	}catch (Exception e) {
    		Logger.e(tag, e.getMessage());
    	}
    }

	@Override
	public void close() {
		logWatch(TAG + " close()");
		super.close();
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		logWatch(TAG + " getReadableDatabase()");
		return super.getReadableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		logWatch(TAG + " getWritableDatabase()");
		return super.getWritableDatabase();
	}
	
    public <D extends RuntimeExceptionDao<T, ?>, T> D registerOrmClass(Class<T> clz) {
    	// Returns null for a null class or for one without table annotations. Otherwise the table
    	// is created or upgraded only the first time this helper sees the class. A failed upgrade
    	// is only logged, and the class is still marked as registered.
    	if ((clz == null) || (! AnnotationUtils.classHasAnnotations(clz))) {
    		Logger.e("OrmDao", "当前的类没有相应的数据库表注解或者为空");
    		return null;
    	}
    	if (! haveRegister.containsKey(clz)) {
    		createOrUpdateTable(clz);
    		haveRegister.put(clz, true);
    	}

        return getDaoHandler(clz);
    }

    /**
     * Clearing haveRegister makes the next registerOrmClass run the table upgrade again. Closes
     * this helper's own database.
     */
    public void releaseHelper() {
    	logWatch("DatabaseHelper releaseHelper()");
    	if (haveRegister != null) {
    		haveRegister.clear();
    	}
    	close();
    }

    private void createOrUpdateTable(Class<?> clz) {
    	if (clz != null) {
    		try {
    			DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), clz);
    		} catch (SQLException e) {
    			Logger.e(TAG, "createOrUpdateTable 单个 error " + e.getMessage());
    		}
    	}
    }

    /**
     * Left empty because tables are created per class by registerOrmClass.
     */
    @Override
    @SuppressLint("Recycle")
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    /**
     * Left empty. Schema changes go through the per-class upgradeTable call in registerOrmClass,
     * while the version stays at 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
