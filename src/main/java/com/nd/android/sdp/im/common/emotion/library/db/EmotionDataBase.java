/*
 * Opens a per-user SQLite database that holds one table of group ordering rows, through a lazily
 * created singleton. The private constructor builds a DatabaseHelper from the application context
 * and opens a writable database right away. The helper and the database are kept in static fields
 * that getDb and close share. The file name is fixed once, when the class loads, from the current
 * user id. Creating the database makes table_ordered_group, and any version upgrade drops and
 * recreates it, so its rows are lost.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 表情数据库操作类
 */
@Deprecated
public class EmotionDataBase {

    /**
     * Computed once at class initialisation, so the database name keeps the uid that was current
     * when the class first loaded.
     */
    private static final String DATABASE_NAME = "database_emotion_" + ImUtil.getCurrentUid();
    private static final int DATABASE_VERSION = 3;

    private static EmotionDataBase INSTANCE = null;

    static private SQLiteDatabase mDataBase;
    static private DatabaseHelper mOpenHelper = null;

    static private String mDataBaseName = DATABASE_NAME;

    private EmotionDataBase() {
        // The application context is used rather than a caller's context, so the helper does not
        // hold on to any shorter-lived component.
        mOpenHelper = new DatabaseHelper(AppFactory.instance()
                .getApplicationContext());
        // Opening the database here runs onCreate on a fresh file, or onUpgrade when the stored
        // version is below DATABASE_VERSION, before any caller can reach getDb.
        mDataBase = mOpenHelper.getWritableDatabase();
    }

    /**
     * The method is synchronized so that concurrent first calls create only one instance, and so
     * open only one helper.
     */
    public static synchronized EmotionDataBase getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EmotionDataBase();
        }
        return INSTANCE;
    }

    public void close() {
        mDataBase.close();
        mOpenHelper.close();
    }

    public SQLiteDatabase getDb() {
        return mDataBase;
    }

    public String getDbName() {
        return mDataBaseName;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Chains to the three-argument constructor with a null cursor factory, which gives
            // SQLite's default cursors.
            this(context, mDataBaseName, DATABASE_VERSION);
        }

        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);

        }

        public DatabaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public synchronized void close() {
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            //顺序表
            db.execSQL("CREATE TABLE IF NOT EXISTS table_ordered_group" + "(" + "groupId" + ""
                    + " TEXT," + "userId" + " INTEGER," + "groupPath" + " TEXT," + "_env" +
                    " TEXT," + "_create_time" + " INTEGER," + "groupOrder" + " INTEGER);");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // This runs for any older version, whatever oldVersion is, so every ordering row is
            // discarded and the table is rebuilt with the same columns as onCreate.
            db.execSQL("drop table table_ordered_group");
            db.execSQL("CREATE TABLE IF NOT EXISTS table_ordered_group" + "(" + "groupId" + ""
                    + " TEXT," + "userId" + " INTEGER," + "groupPath" + " TEXT," + "_env" +
                    " TEXT," + "_create_time" + " INTEGER," + "groupOrder" + " INTEGER);");
        }

    }
}
