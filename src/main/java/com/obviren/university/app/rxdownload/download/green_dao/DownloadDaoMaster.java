/*
 * Sets up the greenDAO schema at version 5 for eight DAO types. The constructor registers each DAO
 * class with the base master, and newSession builds a DownloadDaoSession from that shared config
 * map. createAllTables, dropAllTables and the constructor name the same eight DAOs, so the three
 * lists have to stay in step. The nested open helpers pass SCHEMA_VERSION to the platform helper
 * and create every table on first open. The dev helper answers a version change by dropping and
 * recreating all tables, so stored rows are lost.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obviren.university.app.rxdownload.download.GreenDao.NotificationBeanDao;
import com.obviren.university.app.rxdownload.download.GreenDao.NotificationResultDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DownloadDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it sends an existing database
     * through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each DAO's create statement skips a table that already exists, so
        // this can run on a database that is partly set up.
        DownInfoDao.createTable(db, ifNotExists);
        AnswerEvalBeanDao.createTable(db, ifNotExists);
        AnswerEvalResultDao.createTable(db, ifNotExists);
        CarryOnPlayBeanDao.createTable(db, ifNotExists);
        CarryOnPlayResultDao.createTable(db, ifNotExists);
        DownInfoResultDao.createTable(db, ifNotExists);
        NotificationBeanDao.createTable(db, ifNotExists);
        NotificationResultDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownInfoDao.dropTable(db, ifExists);
        AnswerEvalBeanDao.dropTable(db, ifExists);
        AnswerEvalResultDao.dropTable(db, ifExists);
        CarryOnPlayBeanDao.dropTable(db, ifExists);
        CarryOnPlayResultDao.dropTable(db, ifExists);
        DownInfoResultDao.dropTable(db, ifExists);
        NotificationBeanDao.dropTable(db, ifExists);
        NotificationResultDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DownloadDaoSession openDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database through DevOpenHelper, so a database
        // with an older schema version is wiped before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DownloadDaoMaster(db).newSession();
    }

    public DownloadDaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase so both constructors end in
        // the same registration path.
        this(new StandardDatabase(db));
    }

    public DownloadDaoMaster(Database db) {
        // The base class stores db and keeps a config map keyed by DAO class. Each registration
        // below adds the entry that DownloadDaoSession looks up, and a DAO left out here makes
        // that lookup return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownInfoDao.class);
        registerDaoClass(AnswerEvalBeanDao.class);
        registerDaoClass(AnswerEvalResultDao.class);
        registerDaoClass(CarryOnPlayBeanDao.class);
        registerDaoClass(CarryOnPlayResultDao.class);
        registerDaoClass(DownInfoResultDao.class);
        registerDaoClass(NotificationBeanDao.class);
        registerDaoClass(NotificationResultDao.class);
    }

    @Override
    public DownloadDaoSession newSession() {
        // Session scope caches loaded entities inside the session, so loading the same key twice
        // gives back the same object until clear is called.
        return new DownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DownloadDaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example None to turn off caching of loaded
        // entities.
        return new DownloadDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables in {@link #onCreate(Database)}.
     */
    public static abstract class AbstractOpenHelper extends DatabaseOpenHelper {
        public AbstractOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public AbstractOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is used because no table exists yet on a new database, so plain CREATE TABLE
            // statements are enough.
            createAllTables(db,false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends AbstractOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");
            // Dropping with ifExists true means a missing table does not stop the upgrade. onCreate then
            // recreates every table, so all earlier rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
