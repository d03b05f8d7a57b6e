/*
 * Reads and writes transfer task records through one ORM DAO, built on first use, over the
 * framework's default database. Records are keyed by task id, then "#", then task type. Lookups by
 * that pair go straight to the primary key; other lookups query by one column or by a map of
 * columns.
 */
package com.nd.smartcan.content.obj.ormlite;

import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 传输任务记录的本地存取（框架默认数据库中的 cs_task_record 表）。
 */
public final class TaskOrmDao {
    private static Dao sInstance;

    private static final class Dao extends OrmDao<TaskRecord, String> {
        /**
         * Returns one page of a service's records. For example, offset 20 and limit 10 skip 20
         * rows and return at most the next 10.
         */
        List<TaskRecord> page(String serviceName, int offset, int limit) throws SQLException {
            return getDao().queryBuilder().offset((long) offset).limit((long) limit)
                    .where().eq("serviceName", serviceName).query();
        }
    }

    private TaskOrmDao() {
    }

    private static OrmDatabaseHelper sHelper;

    // A new dao when the framework's database was set up again (after a release)
    private static synchronized Dao dao() {
        // The helper is compared by identity, which catches a replaced database. The method is
        // synchronized, so two threads cannot build two DAOs at once.
        if (sInstance == null || sHelper != OrmHandler.getOrmDatabaseHelper()) {
            sHelper = OrmHandler.getOrmDatabaseHelper();
            sInstance = new Dao();
        }
        return sInstance;
    }

    private static TaskRecord first(List<TaskRecord> list) {
        // A null or empty result gives null. Otherwise the first row is returned, and for a task
        // id that row may be either the upload or the download record.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static TaskRecord queryByTaskId(String taskId, int taskType) {
        // Builds the primary key the same way the TaskRecord setters do: task abc with type 2
        // gives abc#2.
        return dao().queryForId(taskId + "#" + taskType);
    }

    /**
     * 任一方向的该任务。
     */
    public static TaskRecord queryByTaskId(String taskId) {
        return first(dao().query("taskId", taskId));
    }

    /**
     * 按文件签名（MD5）取任务。
     */
    public static TaskRecord queryByMd5(String md5) {
        return first(dao().query("sign", md5));
    }

    public static List<TaskRecord> queryTasks(String serviceName) {
        return dao().query("serviceName", serviceName);
    }

    public static List<TaskRecord> queryTasks(String serviceName, int offset, int limit) {
        try {
            return dao().page(serviceName, offset, limit);
        } catch (SQLException e) {
            // SQL errors from the paged query come out as an unchecked IllegalStateException that
            // wraps the cause.
            throw new IllegalStateException(e);
        }
    }

    public static List<TaskRecord> queryDownloadTaskByDentryId(String dentryId) {
        return queryDownloadTasks("dentryId", dentryId);
    }

    public static List<TaskRecord> queryDownloadTaskByRemotePath(String remotePath) {
        return queryDownloadTasks("remotePath", remotePath);
    }

    private static List<TaskRecord> queryDownloadTasks(String field, String value) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put(field, value);
        // Limits the query to download records, type 2.
        conditions.put("taskType", TaskRecord.TASK_TYPE_DOWNLOAD);
        return dao().query(conditions);
    }

    public static void updateData(TaskRecord record) {
        dao().createOrUpdate(record);
    }

    public static void updateData(List<TaskRecord> records) {
        for (TaskRecord record : records) {
            dao().createOrUpdate(record);
        }
    }

    public static void createOrUpdate(TaskRecord record) {
        dao().createOrUpdate(record);
    }

    /**
     * 删除该任务号的所有记录。
     */
    public static void delete(String taskId) {
        // Finds every record with this task id, of both types, then deletes them all.
        dao().delete(dao().query("taskId", taskId));
    }
}
