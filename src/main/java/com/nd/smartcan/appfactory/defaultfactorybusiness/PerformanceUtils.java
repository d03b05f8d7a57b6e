/*
 * Static helpers that query and prune the ApfEventBean table with raw SQL built by string
 * formatting. Rows are grouped into sessions by their ua value; a session's start is the row whose
 * process is BEGIN, and unsent rows have a null or "0" uploadTime. Readers find sessions,
 * setUploadTimeByUa marks a session as sent, and the delete helpers drop sessions by ua, by
 * version or by age. Each boolean result means at least one row was affected, not merely that the
 * statement ran.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * 埋点管理类
 */
public class PerformanceUtils {
    public static final String TAG = PerformanceUtils.class.getName();

    /**
     * 获取同一个UA的性能数据.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @param whereCause String 用户UA
     * @param whereValue 未使用
     * @return List<ApfEventBean> 当前用户的记录列表
     */
    public static List<ApfEventBean> getAllDataByUa(ApfEventBeanOrmDao ormDao, String whereCause, String whereValue) {
        // Matches only rows of the given ua whose traceName is the fixed value
        // "appFactoryPerformance".
        String query = String.format("select * from %s where ua = '%s' and traceName = '%s'", ApfEventBean.TABLE_NAME, whereCause,
                "appFactoryPerformance");
        return ormDao.query(query);
    }

    /** 获取没有上传的数据，按ua分组.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @return List<ApfEventBean> 当前用户的记录列表
     */
    public static List<ApfEventBean> getUnUploadListGroupByUa(ApfEventBeanOrmDao ormDao) {
        if (ormDao == null) {
            return null;
        }

        // Grouping by ua in SQLite yields one row per session that still has unsent rows, so
        // callers get one representative bean per ua rather than every pending row.
        String query = "select * from " + ApfEventBean.TABLE_NAME
                + String.format(" where uploadTime is null or uploadTime = '%s' group by ua", ApfEventBean.DEFAULT_UPLOAD_TIME);
        return ormDao.query(query);
    }

    /**
     * 获取启动上传的记录数据.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @return List<ApfEventBean> 每个用户的记录列表
     */
    public static List<ApfEventBean> getBootList(ApfEventBeanOrmDao ormDao) {
        if (ormDao == null) {
            return null;
        }

        // Sorting by ua orders sessions by the millisecond stamp in the tag when the stamps have
        // the same number of digits, oldest first; cleanPreData relies on this order.
        String query = "select * from " + ApfEventBean.TABLE_NAME
                + String.format(" where process='%s' order by ua asc", ApfEventBean.BEGIN);
        return ormDao.query(query);
    }

    /**
     * 获取上次启动上传的数据.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @return HashMap<String, String> ua与上传时间的对应表
     */
    public static HashMap<String, String> getListPerData(ApfEventBeanOrmDao ormDao) {
        List<ApfEventBean> allAll = PerformanceUtils.getBootList(ormDao);
        if (allAll == null || allAll.size() == 0) {
            return null;
        }

        HashMap<String, String> mapValue = new HashMap<String, String>();
        for (ApfEventBean bean : allAll) {
            if (bean == null) {
                continue;
            }
            String ua = bean.getUa();
            // Keys are session tags and values the uploadTime of their BEGIN row, e.g. "0" while
            // the session is not yet marked uploaded; a repeated ua keeps the last value.
            if (ua != null && ua.startsWith("appfactory_per@@")) {
                mapValue.put(ua, bean.getUploadTime());
            }
        }
        return mapValue;
    }

    /**
     * 清除非完整性数据.(清除指定ua的数据)
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @param ua String 待删除的用户UA(前缀为appfactory_per@@)
     * @return boolean true表示删除成功,false表示删除失败
     */
    public static boolean cleanInCompleteData(ApfEventBeanOrmDao ormDao, String ua) {
        String query = String.format("delete from %s where ua = '%s'", ApfEventBean.TABLE_NAME, ua);
        int deleteCount = ormDao.executeRaw(query);

        return deleteCount > 0;
    }

    /**
     * 清除旧版本的数据.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @param versionName String 保留的版本名称
     * @return boolean true表示删除成功,false表示删除失败
     */
    public static boolean deleteOldVersionData(ApfEventBeanOrmDao ormDao, String versionName) {
        if (ormDao == null) {
            return false;
        }
        // Removes every row whose version differs from versionName, keeping only the current
        // version's data.
        String query = String.format("delete from %s where versionName != '%s'", ApfEventBean.TABLE_NAME, versionName);
        int deleteCount = ormDao.executeRaw(query);
        return deleteCount > 0;
    }

    /**
     * 根据上传的UA值，将对应的行的uploadTime设置为当前传入的时间.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @param uploadTime long 上传的时间
     * @param ua String 用户UA
     * @return boolean true表示更新成功,false表示更新失败
     */
    public static boolean setUploadTimeByUa(ApfEventBeanOrmDao ormDao, long uploadTime, String ua) {
        // A non-positive time, null dao or empty ua returns false without touching the table.
        if (uploadTime <= 0 || ormDao == null || TextUtils.isEmpty(ua)) {
            return false;
        }

        // Only rows of this ua that are still unsent get the new time, so rows already stamped
        // keep their first upload time.
        String query1 = String.format("update %s set",
                ApfEventBean.TABLE_NAME)
                + " uploadTime = '" + uploadTime + "' where (uploadTime is null ";
        query1 += String.format("or uploadTime = '%s')", ApfEventBean.DEFAULT_UPLOAD_TIME);
        query1 += " and ua = " + "'" + ua + "'";

        int rt = ormDao.executeRaw(query1);
        return rt > 0;
    }

    /**
     * 获取版本名称.
     * @param mContext Context 上下文对象
     * @return String 版本名称
     */
    public static String getVersionName(Context mContext) {
        if (mContext == null) {
            return null;
        }
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "找不到VersionName : " + e.getMessage());
            return null;
        }
    }

    /**
     * 清除较早的数据，只保留最近的若干次启动记录.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @param preDataCount 保留记数
     * @return boolean true表示成功,false表示失败
     */
    public static boolean cleanPreData(ApfEventBeanOrmDao ormDao, int preDataCount) {
        List<ApfEventBean> delList = PerformanceUtils.getBootList(ormDao);
        // Returns false when there are at most preDataCount sessions, which also covers a null dao
        // since getBootList then returns null.
        if (delList == null || delList.size() <= preDataCount) {
            Logger.i(TAG, "无需删除性能数据.");
            return false;
        }
        int length = delList.size();

        StringBuilder sql = new StringBuilder();
        sql.append("delete from ").append(ApfEventBean.TABLE_NAME).append(" where ua in (");
        int i = 0;
        // The first length - preDataCount entries are the oldest sessions; e.g. 7 sessions with
        // preDataCount 5 puts the first 2 ua values in the IN list and keeps the newest 5.
        for (; i < length - preDataCount; i++) {
            if (delList.get(i) == null) {
                continue;
            }
            sql.append("'").append(delList.get(i).getUa()).append("',");
        }
        if (i == 0) {
            return false;
        }
        // Drops the trailing comma left after the last appended value.
        sql.delete(sql.length() - 1, sql.length());
        sql.append(")");
        int deleteCount = ormDao.executeRaw(sql.toString());
        return deleteCount > 0;
    }

    /**
     * 清除数据库数据.
     * @param ormDao ApfEventBeanOrmDao 数据库操作类
     * @return boolean true表示成功,false表示失败
     */
    public static boolean cleanAllData(ApfEventBeanOrmDao ormDao) {
        String sql = "delete from " + ApfEventBean.TABLE_NAME;
        int deleteCount = ormDao.executeRaw(sql);
        return deleteCount > 0;
    }
}
