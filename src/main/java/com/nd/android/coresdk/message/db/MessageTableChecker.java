/*
 * Detects and prepares recovery of a damaged message database. integrityCheck runs SQLite's
 * integrity_check at most once per app version, on a TaskRunner task; on failure it stores a
 * repair duration taken from the oldest message time. repair, run at login, consumes that stored
 * value: it clears the cache, saves it as the complete duration and resets the stored inbox
 * maximum. QATest can instead swap in a database file from external storage and clear the stored
 * check version so the next integrityCheck runs again.
 */
package com.nd.android.coresdk.message.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.db.DbTableUtils;
import com.nd.android.coresdk.common.db.copy.DbCacheCleaner;
import com.nd.android.coresdk.common.utils.FileCopier;
import com.nd.android.coresdk.common.utils.LongPrefs;
import com.nd.android.coresdk.common.utils.Logger2;
import com.nd.android.coresdk.common.utils.TaskRunner;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.android.coresdk.common.utils.StorageUtils;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;

import java.io.File;

@Keep
public class MessageTableChecker {
    public static final String KEY_NEED_REPAIR_DB = "KEY_NEED_REPAIR_DB";
    public static final String KEY_COPY_BROKEN_DB = "KEY_COPY_BROKEN_DB";
    private static final String KEY_LAST_CHECK_VERSION = "KEY_LAST_CHECK_VERSION";

    public static void QATest() {
        // A positive type requests a copy; type 1 targets the database named by the uid and then
        // deletes the one named by getDbName, other types overwrite the getDbName database.
        int type = LongPrefs.get(KEY_COPY_BROKEN_DB, 0);
        if (type > 0) {
            if (copyBrokenDb(type)) {
                Context context = AppContext.getContext();
                if (type == 1) {
                    DbTableUtils.deleteDatabaseFile(context.getDatabasePath(AppContext.getDbName()));
                }
                // Clearing the stored version forces integrityCheck to check again for the current
                // app version.
                LongPrefs.put(KEY_LAST_CHECK_VERSION, 0);
            }
            // Cleared whether or not the copy succeeded, so the request runs only once.
            LongPrefs.put(KEY_COPY_BROKEN_DB, 0);
        }
    }

    /**
     * 将已经存在的错误数据库替换登录后的数据库
     */
    private static boolean copyBrokenDb(int type) {
        File dstFile;
        if (type == 1) {
            dstFile = AppContext.getContext().getDatabasePath(AppContext.getUid());
        } else {
            dstFile = AppContext.getContext().getDatabasePath(AppContext.getDbName());
        }

        try {
            if (StorageUtils.isExternalStorageAvailable()) {
                String src = Environment.getExternalStorageDirectory().getPath() + "/broken";
                File srcFile = new File(src);
                // The source must exist and be non-empty; the target is deleted before copying,
                // and any exception ends in false.
                if (srcFile.exists() && srcFile.length() > 0) {
                    DbTableUtils.deleteDatabaseFile(dstFile);
                    // 覆盖dstPath为登陆后的db路径
                    return FileCopier.copy(srcFile, dstFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static long getCompleteDuration(SQLiteDatabase database) {
        Cursor cursor = null;
        long time = 0;
        try {
            cursor = database.rawQuery("select time from messages order by time asc limit 1", null);
            if (cursor != null) {
                cursor.moveToFirst();
                time = cursor.getLong(0);
                // The upper 32 bits of the time column are treated as seconds and compared with
                // the current time in seconds.
                time = time >> 32;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // unix timestamp
        long duration = System.currentTimeMillis() / 1000 - time;
        if (duration < MessageCompleteManager.MIN_COMPLETE_DURATION) {
            duration = MessageCompleteManager.MIN_COMPLETE_DURATION;
        } else if (duration > MessageCompleteManager.MAX_COMPLETE_DURATION) {
            duration = MessageCompleteManager.MAX_COMPLETE_DURATION;
        }
        return duration;
    }

    public static void integrityCheck(@NonNull SQLiteDatabase database) {
        final int lastCheckVersionCode = LongPrefs.get(KEY_LAST_CHECK_VERSION, 0);
        final int versionCode = SystemInfoUtil.getVersionCode(AppContext.getContext());
        // Skips when this app version has already been checked, so the check runs once per
        // version.
        if (versionCode == lastCheckVersionCode) {
            return;
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void call() {
                startCheck(versionCode, database);
            }
        });
    }

    private static void startCheck(int versionCode, @NonNull SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder("");
            String sql = "pragma integrity_check";
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String result = cursor.getString(0);
                    // A healthy database returns a single ok row; any other rows are error
                    // messages, joined with commas.
                    if ("ok".equalsIgnoreCase(result)) {
                        break;
                    }
                    sb.append(result).append(",");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                Logger2.log("coresdk-impl", 1, "integrity_check failed for user:" + AppContext.getUid()
                        + ",error:" + sb.toString());
                setRepairFlag(getCompleteDuration(database));
            }
            // Reached only when no exception was thrown, so a check that throws is retried on the
            // next call.
            LongPrefs.put(KEY_LAST_CHECK_VERSION, versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void setRepairFlag(long duration) {
        // Sets the in-memory flag and persists the duration, which repair later uses as the
        // complete duration.
        AppContext.setNeedRepair(true);
        LongPrefs.putLong(KEY_NEED_REPAIR_DB, duration);
    }

    /**
     * 选择登入时修复数据库
     */
    public static boolean repair() {
        long needRepair = LongPrefs.getLong(KEY_NEED_REPAIR_DB, 0);
        // A stored value of zero means no repair is pending; the flag is cleared after use so the
        // repair runs once.
        if (needRepair != 0) {
            DbCacheCleaner.clean();
            LongPrefs.putLong("COMPLETE_DURATION", needRepair);
            // 清理上次最大值
            LongPrefs.putLong("maxInboxIdLastTime", 0);
            LongPrefs.putLong(KEY_NEED_REPAIR_DB, 0);
            return true;
        }
        return false;
    }
}
