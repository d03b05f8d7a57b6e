/*
 * Entity that links a result id to a CarryOnPlayBean through the playId key and resolves that bean
 * lazily through a DownloadDaoSession. attach must run before getBean, delete, refresh or update,
 * because each of these throws DaoException while no session or DAO is set. getBean caches the
 * loaded bean together with the key it was loaded for, so changing playId forces a reload on the
 * next call. setBean updates the bean, the cached key and playId together under the instance lock.
 */
package app.playback;

import com.obviren.university.app.rxdownload.download.green_dao.CarryOnPlayResultDao;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoSession;

import org.greenrobot.greendao.DaoException;

public class CarryOnPlayResult {

    private long id;

    private long playId;

    private CarryOnPlayBean bean;

    /**
     * Key the cached bean was loaded for; null means nothing has been cached yet. It is transient,
     * so it is not persisted.
     */
    private transient Long bean__resolvedKey;

    public CarryOnPlayResult(long id, long playId) {
        this.id = id;
        this.playId = playId;
    }

    public CarryOnPlayResult() {
    }

    public long getId() {
        return this.id;
    }

    public long getPlayId() {
        return this.playId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlayId(long playId) {
        this.playId = playId;
    }

    public CarryOnPlayBean getBean() {
        long __key = this.playId;
        // Example: after a load for key 5, setPlayId(7) makes the cached key mismatch, and the
        // next call loads the bean for key 7.
        if (bean__resolvedKey == null || !bean__resolvedKey.equals(__key)) {
            final DownloadDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loading runs outside the lock; the lock only ensures that the bean and its key are
            // replaced together.
            CarryOnPlayBean beanNew = daoSession.getCarryOnPlayBeanDao().load(__key);
            synchronized (this) {
                bean = beanNew;
                bean__resolvedKey = __key;
            }
        }
        return bean;
    }

    public void setBean(CarryOnPlayBean bean) {
        if (bean == null) {
            throw new DaoException(
                    "To-one property 'playId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.bean = bean;
            // Unboxes the bean's Long id, so a bean whose id is null throws NullPointerException
            // here.
            playId = bean.getId();
            bean__resolvedKey = playId;
        }
    }

    @Override
    public String toString() {
        // Calls getBean, so on a detached entity toString throws DaoException.
        return "CarryOnPlayResult{" +
                "id=" + id +
                ", playId=" + playId +
                ", bean=" + getBean() +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", bean__resolvedKey=" + bean__resolvedKey +
                '}';
    }

    /**
     * Used for active entity operations.
     */
    private transient CarryOnPlayResultDao myDao;

    /**
     * Used to resolve relations.
     */
    private transient DownloadDaoSession daoSession;

    public void attach(DownloadDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getCarryOnPlayResultDao() : null;
    }

    /**
     * Convenient call for deleting this entity through its DAO. Entity must
     * attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for refreshing this entity through its DAO. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for updating this entity through its DAO. Entity must
     * attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
