/*
 * Every public method ends in one DAO call on the single session built in the constructor. The
 * many other names only forward to a few base methods (save, queryDownInfo, queryByCourseId,
 * remove, saveDownInfoResult, queryDownInfoResult, queryPlayRecord, insertCarryOnPlay, refresh,
 * deleteAll), so changing a base method changes all of its aliases. Writes use insertOrReplace, so
 * saving an existing key overwrites that row. Instances come only from getInstance(), which opens
 * the database on first use.
 */
package com.obviren.university.app.rxdownload.utils;

import android.content.Context;

import com.obviren.university.app.App;
import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.DownState;
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult;
import com.obviren.university.app.rxdownload.download.green_dao.DownInfoDao;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoMaster;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoSession;
import com.obviren.university.app.rxdownload.download.green_dao.UpgradeOpenHelper;

import java.util.List;

import app.playback.CarryOnPlayBean;
import app.playback.CarryOnPlayResult;

/**
 * The app's store of downloads and play records (one greenDAO database): the chapters downloaded or
 * downloading (DownInfo, keyed by chapter id, joined to their course by infoId), the courses they
 * belong to (DownInfoResult, keyed by course id) and where each course's playing stopped
 * (CarryOnPlayResult keyed by course id, with its CarryOnPlayBean). Screens call the same
 * operations under several names.
 */
public class DownloadDbUtil {

    /**
     * The file name handed to the open helper; changing it opens another, empty database, and the
     * rows in the old file are no longer read.
     */
    public static final String DB_NAME = "rx_download.db";

    /**
     * volatile so that a thread which sees a non-null instance also sees its fully built session
     * under the double-checked locking below.
     */
    private static volatile DownloadDbUtil instance;

    private final DownloadDaoSession session;

    private DownloadDbUtil(Context context) {
        // The database is opened writable once, here, on the first getInstance() call, so a
        // failure to open surfaces there; every DAO below comes from this one session.
        session = new DownloadDaoMaster(new UpgradeOpenHelper(context, DB_NAME, null).getWritableDb()).newSession();
    }

    public static DownloadDbUtil getInstance() {
        // The first check skips the lock once the instance is built; the second, inside the lock,
        // stops two threads that both saw null from building two sessions.
        if (instance == null) {
            synchronized (DownloadDbUtil.class) {
                if (instance == null) {
                    instance = new DownloadDbUtil(App.Companion.getInstance());
                }
            }
        }
        return instance;
    }

    // chapters (DownInfo)

    /** Saves the chapter, adding it or replacing the row of the same id. */
    public void save(DownInfo info) {
        // insertOrReplace keys on the chapter id: a new id adds a row, and a known id overwrites
        // all of its columns with this object's values.
        session.getDownInfoDao().insertOrReplace(info);
    }

    public void saveDownInfo(DownInfo info) {
        save(info);
    }

    public void update(DownInfo info) {
        save(info);
    }

    public void updateDownInfo(DownInfo info) {
        save(info);
    }

    /**
     * This overload takes a course, not a chapter, so it writes the course table; which table a
     * call reaches depends on the argument's static type.
     */
    public void updateDownInfo(DownInfoResult result) {
        saveDownInfoResult(result);
    }

    public void updateInfo(DownInfo info) {
        save(info);
    }

    public void refreshDownInfo(DownInfo info) {
        save(info);
    }

    public void insertDownInfoList(List<DownInfo> infos) {
        // The rows go in one transaction, so a failure part way leaves none of the list written;
        // an empty list writes nothing.
        session.getDownInfoDao().insertOrReplaceInTx(infos);
    }

    public void insertDownInfoList(DownInfo info) {
        save(info);
    }

    /** Keeps the chapter with the ERROR state. */
    public void markError(DownInfo info) {
        // The state is set on the caller's own object before saving, so that object also reads
        // ERROR afterwards.
        info.setState(DownState.ERROR);
        save(info);
    }

    public DownInfo queryDownInfo(long id) {
        // Returns null when no chapter has this id; while the session caches it, a loaded entity
        // can be the same instance handed out earlier until refresh() is called.
        return session.getDownInfoDao().load(id);
    }

    /**
     * The int overloads widen to long so that int ids reach the same lookup.
     */
    public DownInfo queryDownInfo(int id) {
        return queryDownInfo((long) id);
    }

    public DownInfo getDownInfo(long id) {
        return queryDownInfo(id);
    }

    public DownInfo getDownInfo(int id) {
        return queryDownInfo((long) id);
    }

    public DownInfo findDownInfo(long id) {
        return queryDownInfo(id);
    }

    public DownInfo findDownInfo(int id) {
        return queryDownInfo((long) id);
    }

    public DownInfo queryDownBy(long id) {
        return queryDownInfo(id);
    }

    /** Every chapter in the store. */
    public List<DownInfo> queryAll() {
        return session.getDownInfoDao().loadAll();
    }

    /** The chapters of one course. */
    public List<DownInfo> queryByCourseId(long courseId) {
        // Matches on infoId, the column that ties a chapter to its course; a course with no
        // chapters gives an empty list, not null.
        return session.getDownInfoDao().queryBuilder().where(DownInfoDao.Properties.InfoId.eq(courseId)).list();
    }

    public List<DownInfo> queryByCourseId(int courseId) {
        return queryByCourseId((long) courseId);
    }

    public List<DownInfo> queryDownInfoList(long courseId) {
        return queryByCourseId(courseId);
    }

    public void remove(DownInfo info) {
        // Deletes by the entity's key, so the object must carry the id it was saved with.
        session.getDownInfoDao().delete(info);
    }

    public void delete(DownInfo info) {
        remove(info);
    }

    public void deleteDownInfo(DownInfo info) {
        remove(info);
    }

    public void deleteDownInfo(long id) {
        // Deletes by id alone, without loading the row; an unknown id changes nothing.
        session.getDownInfoDao().deleteByKey(id);
    }

    public void deleteById(long id) {
        deleteDownInfo(id);
    }

    // courses (DownInfoResult)

    public void saveDownInfoResult(DownInfoResult result) {
        session.getDownInfoResultDao().insertOrReplace(result);
    }

    public void saveInfoResult(DownInfoResult result) {
        saveDownInfoResult(result);
    }

    public void saveCourseInfo(DownInfoResult result) {
        saveDownInfoResult(result);
    }

    public void add(DownInfoResult result) {
        saveDownInfoResult(result);
    }

    public DownInfoResult queryDownInfoResult(long courseId) {
        return session.getDownInfoResultDao().load(courseId);
    }

    public DownInfoResult queryDownInfoResult(int courseId) {
        return queryDownInfoResult((long) courseId);
    }

    public DownInfoResult getDownloadResultById(long courseId) {
        return queryDownInfoResult(courseId);
    }

    public DownInfoResult queryCourseInfo(long courseId) {
        return queryDownInfoResult(courseId);
    }

    public DownInfoResult queryInfo(long courseId) {
        return queryDownInfoResult(courseId);
    }

    public DownInfoResult findByCourseId(long courseId) {
        return queryDownInfoResult(courseId);
    }

    /**
     * The int is passed on unchanged, so the int overload of queryDownInfoResult does the
     * widening.
     */
    public DownInfoResult findByCourseId(int courseId) {
        return queryDownInfoResult(courseId);
    }

    /** Every course with downloads. */
    public List<DownInfoResult> queryDownInfoAll() {
        return session.getDownInfoResultDao().loadAll();
    }

    public List<DownInfoResult> getDownInfoList() {
        return queryDownInfoAll();
    }

    public void deleteDownInfoResult(long courseId) {
        session.getDownInfoResultDao().deleteByKey(courseId);
    }

    public void deleteDownloadRecord(long courseId) {
        deleteDownInfoResult(courseId);
    }

    // play records (CarryOnPlayResult, CarryOnPlayBean)

    public CarryOnPlayResult queryPlayRecord(long courseId) {
        // Null when no play position is kept for this course.
        return session.getCarryOnPlayResultDao().load(courseId);
    }

    public CarryOnPlayResult queryPlayRecord(int courseId) {
        return queryPlayRecord((long) courseId);
    }

    public CarryOnPlayResult findCarryOnResult(long courseId) {
        return queryPlayRecord(courseId);
    }

    public CarryOnPlayResult findCarryOnResult(int courseId) {
        return queryPlayRecord((long) courseId);
    }

    public void insertCarryOnPlay(CarryOnPlayResult result) {
        session.getCarryOnPlayResultDao().insertOrReplace(result);
    }

    public void updateCarryOnPlay(CarryOnPlayResult result) {
        insertCarryOnPlay(result);
    }

    public void insertCarryOnResult(CarryOnPlayResult result) {
        insertCarryOnPlay(result);
    }

    public void updateCarryOnResult(CarryOnPlayResult result) {
        insertCarryOnPlay(result);
    }

    public void insertCarryOnPlayBean(CarryOnPlayBean bean) {
        session.getCarryOnPlayBeanDao().insertOrReplace(bean);
    }

    public void updateCarryOnPlayBean(CarryOnPlayBean bean) {
        insertCarryOnPlayBean(bean);
    }

    public void insertCarryOnBean(CarryOnPlayBean bean) {
        insertCarryOnPlayBean(bean);
    }

    public void updateCarryOnBean(CarryOnPlayBean bean) {
        insertCarryOnPlayBean(bean);
    }

    // the whole store

    /** Forgets the entities kept in memory, so the next reads come from the database. */
    public void refresh() {
        // Only the session's entity cache is emptied; no rows change and the database stays open.
        session.clear();
    }

    public void save() {
        refresh();
    }

    /**
     * Like save(), this only empties the session cache, so the singleton stays usable afterwards.
     */
    public void close() {
        refresh();
    }

    /** Empties the download and play-record tables (logout, clearing the cache). */
    public void deleteAll() {
        session.getDownInfoDao().deleteAll();
        session.getDownInfoResultDao().deleteAll();
        session.getCarryOnPlayResultDao().deleteAll();
        session.getCarryOnPlayBeanDao().deleteAll();
        // Clearing the session last drops any entity still cached from before, so later loads read
        // the emptied tables.
        session.clear();
    }

    public void clear() {
        deleteAll();
    }
}
