/*
 * Reads transfer task records through TaskOrmDao and copies them into TaskInfo objects, and pauses
 * or stops running transfers through the shared DataTransfer instance. Every lookup maps records
 * with taskRecordToTaskInfo, and the list queries return null rather than an empty list when
 * nothing matches.
 */
package com.nd.smartcan.content.obj;

import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataTransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * ===================================================
 * 任务类管理器
 * ===================================================
 */
public class TasksManager {
    private static volatile TasksManager instance = null;
    /**
     * Double-checked lazy singleton; the volatile field lets threads that skip the lock see the
     * fully constructed instance.
     */
    public static TasksManager getInstance () {
        if (instance == null) {
            synchronized (TasksManager.class) {
                if (instance == null) {
                    instance = new TasksManager();
                }
            }
        }
        return instance;
    }

    /**
     * 暂停任务
     * @param taskId String
     * @return boolean
     */
    protected static boolean pause(String taskId) {
        // Pause and stop differ only in the boolean passed to DataTransfer.stop, false here and
        // true in stop, and each returns whatever DataTransfer reports.
        return DataTransfer.getInstance().stop(taskId, false);
    }

    /**
     * 结束任务
     * @param taskId String
     * @return boolean
     */
    protected static boolean stop(String taskId) {
        return DataTransfer.getInstance().stop(taskId, true);
    }


    /**
     * 将TaskRecord对象转换为TaskInfo
     * @param record TaskRecord对象
     * @return TaskInfo
     */
    private TaskInfo taskRecordToTaskInfo(TaskRecord record) {
        // Copies each persisted field one to one into a new TaskInfo; a null record yields null.
        TaskInfo taskInfo = null;
        if (record != null) {
            taskInfo = new TaskInfo();
            taskInfo.setTaskId(record.getTaskId());
            taskInfo.setTaskType(record.getTaskType());
            taskInfo.setServiceName(record.getServiceName());
            taskInfo.setDentryId(record.getDentryId());
            taskInfo.setRemotePath(record.getRemotePath());
            taskInfo.setLocalFilePath(record.getLocalFilePath());
            taskInfo.setLocalTmpFilePath(record.getLocalTmpFilePath());
            taskInfo.setSignType(record.getSignType());
            taskInfo.setSign(record.getSign());
            taskInfo.setTotalLength(record.getTotalLength());
            taskInfo.setProcessedLength(record.getProcessedLength());
            taskInfo.setThumbSize(record.getThumbSize());
            taskInfo.setTag(record.getTag());
            taskInfo.setStatus(record.getStatus());
            taskInfo.setAuthType(record.getAuthType());
            taskInfo.setErrorInfo(record.getErrorInfo());
            taskInfo.setLastModify(record.getLastModify());
            taskInfo.setScope(record.getScope());
        }
        return taskInfo;
    }

    /**
     * 通过taskId和taskType唯一任务
     * @param strTaskId  String 数据表主键
     * @param nTaskType  int 任务类型
     * @return TaskInfo
     */
    protected TaskInfo getTaskInfo(String strTaskId, int nTaskType) {
        // The record is matched on both taskId and taskType, and null is returned when none
        // matches.
        TaskRecord record = TaskOrmDao.queryByTaskId(strTaskId, nTaskType);
        if (record != null) {
            return taskRecordToTaskInfo(record);
        }
        return null;
    }

    /**
     * 通过ServiceName 过滤查询任务
     * @param strServiceName 存储空间名称
     * @return List<TaskInfo>
     */
    protected List<TaskInfo> getTasks(String strServiceName) {
        ArrayList<TaskInfo> returnList = null;
        List<TaskRecord> datas = TaskOrmDao.queryTasks(strServiceName);
        // A null or empty query result gives null, not an empty list, so callers must check for
        // null before iterating.
        if(datas != null && datas.size() > 0) {
            returnList = new ArrayList<TaskInfo>();
            for(int i=0; i < datas.size(); i++) {
                returnList.add(taskRecordToTaskInfo(datas.get(i)));
            }
        }

        return returnList;
    }

    /**
     * 通过taskId查询任务
     * @param strTaskId String 任务ID
     * @return TaskInfo
     */
    protected TaskInfo getTaskInfo(String strTaskId) {
        // Looks the record up by taskId alone, without the task type used by the other overload.
        TaskRecord entity = TaskOrmDao.queryByTaskId(strTaskId);
        if (entity != null) {
            return taskRecordToTaskInfo(entity);
        }
        return null;
    }

    /**
     * 通过ServiceName 过滤查询任务
     * @param strServiceName 存储空间名称
     * @param offset 偏移量 从第几位开始查
     * @param limit 返回结果个数
     * @return List<TaskInfo>
     */
    protected List<TaskInfo> getTasks(String strServiceName, int offset, int limit) {
        ArrayList<TaskInfo> returnList = null;
        // Offset and limit go straight to TaskOrmDao.queryTasks, and the records are mapped the
        // same way as in the unpaged overload, including the null result when nothing is found.
        List<TaskRecord> datas = TaskOrmDao.queryTasks(strServiceName, offset, limit);
        if(datas != null && datas.size() > 0) {
            returnList = new ArrayList<TaskInfo>();
            for(int i=0; i < datas.size(); i++) {
                returnList.add(taskRecordToTaskInfo(datas.get(i)));
            }
        }

        return returnList;
    }
}
