/*
 * A process-wide singleton that chooses between increment-cache and plain-cache DAO
 * implementations. The no-argument factory methods pass local && syncEnabled. Increment DAOs are
 * therefore returned only when both flags are true, and the defaults (local false, sync true) give
 * plain cache DAOs. Org-node and user DAOs go first through an optional NewDao set with setNewDao,
 * and fall back to the built-in UcNewDao when none is set or it throws. Organization DAOs are
 * always built directly.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;

public final class UCDaoFactory {
    /**
     * 静态内部类实现单例获取
     */
    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, and class initialization
         * creates exactly one instance.
         */
        private static final UCDaoFactory INSTANCE = new UCDaoFactory();
    }

    private UCDaoFactory() {

    }

    public static UCDaoFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * UcNewDao is an inner class, so this default is created together with the factory instance.
     */
    private NewDao defaultNewDao = new UcNewDao();

    /**
     * This stays null until setNewDao is called, and the default is used meanwhile.
     */
    private NewDao mNewDao;

    private boolean syncEnabled = true;

    /**
     * 数据来源的选择，true:来源于本地缓存，false 来源于Server
     */
    private boolean local = false;

    public boolean isLocal() {
        Logger.d("UCDaoFactory", "isLocal=" + local);
        return local;
    }

    public boolean isSynchronized() {
        return syncEnabled;
    }


    public OrganizationDao newOrganizationDao() {
        // For example, withLocal(true).withSynchronized(false) passes false here and gives an
        // OrganizationCacheDao.
        return newOrganizationDao(local && syncEnabled);
    }

    public UserDao newUserDao() {
        return newUserDao(local && syncEnabled);
    }

    public OrgNodeDao newOrgNodeDao() {
        return newOrgNodeDao(local && syncEnabled);
    }


    public interface NewDao {
        public OrgNodeDao newOrgNodeDao(boolean increment);

        public UserDao newUserDao(boolean increment);
    }

    public class UcNewDao implements NewDao {
        @Override
        public OrgNodeDao newOrgNodeDao(boolean increment) {
            OrgNodeDao result;
            if (increment) {
                result = new OrgNodeIncrementCacheDao();
            }
            else {
                result = new OrgNodeCacheDao();
            }
            return result;
        }

        @Override
        public UserDao newUserDao(boolean increment) {
            UserDao result;
            if (increment) {
                result = new UserIncrementCacheDao();
            }
            else {
                result = new UserCacheDao();
            }
            return result;
        }
    }

    public OrganizationDao newOrganizationDao(boolean increment) {
        OrganizationDao result;
        if (increment) {
            result = new OrganizationIncrementCacheDao();
        }
        else {
            result = new OrganizationCacheDao();
        }

        return result;
    }

    public OrgNodeDao newOrgNodeDao(boolean increment) {
        // The field is copied to a local so the null check and the call use the same object even
        // if setNewDao runs between them.
        NewDao newDao = mNewDao;
        if (newDao != null) {
            try {
                return newDao.newOrgNodeDao(increment);
            }
            catch (Exception e) {
                // Only exceptions fall back to the default. A custom factory that returns null has
                // that null returned as it is.
                Logger.w(UCDaoFactory.class.getSimpleName(), "mNewDao.newOrgNodeDao:" + e.getMessage());
            }
        }
        return defaultNewDao.newOrgNodeDao(increment);
    }

    public UserDao newUserDao(boolean increment) {
        NewDao newDao = mNewDao;
        if (newDao != null) {
            try {
                return newDao.newUserDao(increment);
            }
            catch (Exception e) {
                Logger.w(UCDaoFactory.class.getSimpleName(), "mNewDao.newUserDao:" + e.getMessage());
            }
        }
        return defaultNewDao.newUserDao(increment);
    }

    public void setNewDao(NewDao newDao) {
        // Passing null restores the built-in UcNewDao behaviour.
        mNewDao = newDao;
    }

    public UCDaoFactory withLocal(boolean value) {
        local = value;
        // Every call reports a warning throwable with an empty trace id to record the new value.
        // The method returns this so calls can be chained.
        UcExceptionReporterHelper.reportWarnException("", UCDaoFactory.class.getSimpleName(), new Throwable("设置withLocal=" + value));
        return this;
    }

    public UCDaoFactory withSynchronized(boolean isSync) {
        Logger.d("UCDaoFactory", "withSynchronized = " + isSync);
        syncEnabled = isSync;
        return this;
    }




}
