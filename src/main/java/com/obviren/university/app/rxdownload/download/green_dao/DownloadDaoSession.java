/*
 * Holds one greenDAO session over the eight DAOs registered by DownloadDaoMaster. The constructor
 * clones each shared DaoConfig so this session gets its own identity scope of the requested type.
 * It then builds a DAO on that config and registers it under its entity class, which lets the base
 * session's generic insert, load and delete calls find it. clear empties every scope, and the
 * getters hand out the DAOs built once in the constructor.
 */
package com.obviren.university.app.rxdownload.download.green_dao;

import com.obviren.university.app.rxdownload.download.DownInfo;
import com.obviren.university.app.rxdownload.download.bean.downInfo.DownInfoResult;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obviren.university.app.rxdownload.download.GreenDao.NotificationBeanDao;
import com.obviren.university.app.rxdownload.download.entity.NotificationBean;
import com.obviren.university.app.rxdownload.download.GreenDao.NotificationResultDao;
import com.obviren.university.app.rxdownload.download.entity.NotificationResult;
import app.playback.CarryOnPlayBean;
import app.playback.CarryOnPlayResult;
import app.study.StudyPlan;
import app.study.StudyRecord;

public class DownloadDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries the identity scope that clear
     * empties.
     */
    private final DaoConfig downInfoDaoConfig;
    private final DaoConfig answerEvalBeanDaoConfig;
    private final DaoConfig answerEvalResultDaoConfig;
    private final DaoConfig carryOnPlayBeanDaoConfig;
    private final DaoConfig carryOnPlayResultDaoConfig;
    private final DaoConfig downInfoResultDaoConfig;
    private final DaoConfig notificationBeanDaoConfig;
    private final DaoConfig notificationResultDaoConfig;

    /**
     * Built once in the constructor; each getter returns the same instance on every call.
     */
    private final DownInfoDao downInfoDao;
    private final AnswerEvalBeanDao answerEvalBeanDao;
    private final AnswerEvalResultDao answerEvalResultDao;
    private final CarryOnPlayBeanDao carryOnPlayBeanDao;
    private final CarryOnPlayResultDao carryOnPlayResultDao;
    private final DownInfoResultDao downInfoResultDao;
    private final NotificationBeanDao notificationBeanDao;
    private final NotificationResultDao notificationResultDao;

    public DownloadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // The base session keeps db for its transaction helpers and holds the entity-class-to-DAO
        // map filled in below.
        super(db);

        // Cloning leaves the master's config untouched, so two sessions from one master do not
        // share cached entities. A DAO class that the master did not register makes get return
        // null, and this line then throws.
        downInfoDaoConfig = daoConfigMap.get(DownInfoDao.class).clone();
        // Session gives this config its own identity scope, while None leaves it without one.
        downInfoDaoConfig.initIdentityScope(type);

        answerEvalBeanDaoConfig = daoConfigMap.get(AnswerEvalBeanDao.class).clone();
        answerEvalBeanDaoConfig.initIdentityScope(type);

        answerEvalResultDaoConfig = daoConfigMap.get(AnswerEvalResultDao.class).clone();
        answerEvalResultDaoConfig.initIdentityScope(type);

        carryOnPlayBeanDaoConfig = daoConfigMap.get(CarryOnPlayBeanDao.class).clone();
        carryOnPlayBeanDaoConfig.initIdentityScope(type);

        carryOnPlayResultDaoConfig = daoConfigMap.get(CarryOnPlayResultDao.class).clone();
        carryOnPlayResultDaoConfig.initIdentityScope(type);

        downInfoResultDaoConfig = daoConfigMap.get(DownInfoResultDao.class).clone();
        downInfoResultDaoConfig.initIdentityScope(type);

        notificationBeanDaoConfig = daoConfigMap.get(NotificationBeanDao.class).clone();
        notificationBeanDaoConfig.initIdentityScope(type);

        notificationResultDaoConfig = daoConfigMap.get(NotificationResultDao.class).clone();
        notificationResultDaoConfig.initIdentityScope(type);

        // Each DAO reads its identity scope from its config when it is built, so the scope setup
        // above has to come before these constructors.
        downInfoDao = new DownInfoDao(downInfoDaoConfig, this);
        answerEvalBeanDao = new AnswerEvalBeanDao(answerEvalBeanDaoConfig, this);
        answerEvalResultDao = new AnswerEvalResultDao(answerEvalResultDaoConfig, this);
        carryOnPlayBeanDao = new CarryOnPlayBeanDao(carryOnPlayBeanDaoConfig, this);
        carryOnPlayResultDao = new CarryOnPlayResultDao(carryOnPlayResultDaoConfig, this);
        downInfoResultDao = new DownInfoResultDao(downInfoResultDaoConfig, this);
        notificationBeanDao = new NotificationBeanDao(notificationBeanDaoConfig, this);
        notificationResultDao = new NotificationResultDao(notificationResultDaoConfig, this);

        // These keys decide which DAO the base session uses for a given object. StudyRecord
        // objects go to answerEvalBeanDao and StudyPlan objects go to answerEvalResultDao.
        registerDao(DownInfo.class, downInfoDao);
        registerDao(StudyRecord.class, answerEvalBeanDao);
        registerDao(StudyPlan.class, answerEvalResultDao);
        registerDao(CarryOnPlayBean.class, carryOnPlayBeanDao);
        registerDao(CarryOnPlayResult.class, carryOnPlayResultDao);
        registerDao(DownInfoResult.class, downInfoResultDao);
        registerDao(NotificationBean.class, notificationBeanDao);
        registerDao(NotificationResult.class, notificationResultDao);
    }

    /**
     * Empties each session cache so later loads read rows from the database again; objects that
     * callers already hold are not changed.
     */
    public void clear() {
        downInfoDaoConfig.clearIdentityScope();
        answerEvalBeanDaoConfig.clearIdentityScope();
        answerEvalResultDaoConfig.clearIdentityScope();
        carryOnPlayBeanDaoConfig.clearIdentityScope();
        carryOnPlayResultDaoConfig.clearIdentityScope();
        downInfoResultDaoConfig.clearIdentityScope();
        notificationBeanDaoConfig.clearIdentityScope();
        notificationResultDaoConfig.clearIdentityScope();
    }

    public AnswerEvalBeanDao getAnswerEvalBeanDao() {
        return answerEvalBeanDao;
    }

    public AnswerEvalResultDao getAnswerEvalResultDao() {
        return answerEvalResultDao;
    }

    public CarryOnPlayBeanDao getCarryOnPlayBeanDao() {
        return carryOnPlayBeanDao;
    }

    public CarryOnPlayResultDao getCarryOnPlayResultDao() {
        return carryOnPlayResultDao;
    }

    public DownInfoDao getDownInfoDao() {
        return downInfoDao;
    }

    public DownInfoResultDao getDownInfoResultDao() {
        return downInfoResultDao;
    }

    public NotificationBeanDao getNotificationBeanDao() {
        return notificationBeanDao;
    }

    public NotificationResultDao getNotificationResultDao() {
        return notificationResultDao;
    }

}
