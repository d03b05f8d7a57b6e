/*
 * Reads the current user from other apps that share this app's Linux user id. It opens each such
 * app's UcAccount.db read-only and loads the user with CurrentUserDaoLocalImpl.loadCurrentUser.
 * The first package that yields a non-null user wins. save and delete do nothing, so this DAO only
 * reads.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 跨应用共享获取Token
 */
public class UcShareTokenDao implements CurrentUserDao {

    /**
     * 打开统一账号数据库
     *
     * @param context SDK所在的上下文
     * @param pkgName 要打开数据库的应用的包名
     * @return ISQLiteDb数据库数据库对象
     * @throws PackageManager.NameNotFoundException
     */
    private UcSQLiteDbImp openUserDatabase(Context context, String pkgName) throws PackageManager.NameNotFoundException {
        //打开数据库
        SQLiteDatabase userDatabase = SQLiteDatabase.openDatabase(context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY)
                .getDatabasePath("UcAccount.db")
                .getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {

            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                // Supplying this handler replaces the default one, which deletes the database file
                // on corruption. Here a corrupt file is only logged and left in place.
                Logger.e("UcShareTokenDao", "database error");
            }
        });
        // Closing the returned wrapper closes the opened database.
        return new UcSQLiteDbImp(userDatabase);
    }

    /**
     * 获取与当前应用共享UID的应用包名
     *
     * @param context
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    private static String[] getSharingPackages(Context context) throws PackageManager.NameNotFoundException {
        // Only the uid from the ApplicationInfo is used.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // The returned list includes this app's own package and may be null.
        return context.getPackageManager().getPackagesForUid(info.uid);
    }

    /**
     * 获取共享UID的其他应用的Token
     *
     * @return Token对象
     */
    @Override
    public UCOCurrentUser get() {
        UCOCurrentUser accessToken = null;
        try {
            String packageNames[] = getSharingPackages(AppContextUtils.getContext());
            // A null or empty package list leaves the result null.
            if (null != packageNames && packageNames.length >= 1) {
                for (String packname : packageNames) {
                    // The app's own package is skipped, so only other apps' databases are read.
                    if (!TextUtils.equals(AppContextUtils.getContext()
                            .getPackageName(), packname)) {
                        //读取该应用数据库中的当前用户
                        UcSQLiteDbImp userDatabase = null;
                        try {
                            userDatabase = openUserDatabase(AppContextUtils.getContext(), packname);
                            accessToken = CurrentUserDaoLocalImpl.loadCurrentUser(userDatabase);
                        } catch (Exception e) {
                            // A missing package or an unreadable database only skips that package.
                            Logger.w("UcShareTokenDao", "get:" + packname + ":" + e.getMessage());
                            // continue skips the break check below, but the finally block still
                            // closes the database first.
                            continue;
                        } finally {
                            if (userDatabase != null) {
                                // The database is closed whether or not loading succeeded.
                                userDatabase.close();
                            }
                        }
                        if (accessToken != null) {
                            // The search stops at the first package that yields a user, in the
                            // order getPackagesForUid returned them.
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // A failure looking up the sharing packages stops the search; null is returned
            // since no token was found before it.
            Logger.w("UcShareTokenDao", "get:" + e.getMessage());
        }

        // Returns null when no sharing app has a stored current user.
        return accessToken;
    }

    /**
     * 保存数据对象
     *
     * @param token
     */
    @Override
    public void save(UCOCurrentUser token) {
        // Empty
    }

    /**
     * 删除用户
     *
     * @param user_id 用户id
     */
    @Override
    public void delete(long user_id) {
        // Empty
    }
}
