package app.study;

import com.obviren.university.app.rxdownload.download.green_dao.AnswerEvalResultDao;
import com.obviren.university.app.rxdownload.download.green_dao.DownloadDaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class StudyPlan {
	private long planId;
	private List<StudyRecord> records;

	/**
	 * Both fields are transient, so they are not serialized; a deserialized plan is detached until
	 * attach is called again.
	 */
	private transient AnswerEvalResultDao myDao;
	private transient DownloadDaoSession daoSession;

	public StudyPlan(long planId) { this.planId = planId; }

	public void attach(DownloadDaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity, after which delete, refresh, update and an unloaded
		// getRecords throw.
		this.myDao = daoSession != null ? daoSession.getAnswerEvalResultDao() : null;
	}

	public long getPlanId() { return this.planId; }
	public void setPlanId(long planId) { this.planId = planId; }

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<StudyRecord> getRecords() {
		// Once loaded, the list is cached, so a detached plan still returns it; only the first
		// load, or the first after resetRecords, needs a session.
		if (records == null) {
			final DownloadDaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The query runs outside the lock, so two threads may both query.
			List<StudyRecord> recordsNew = daoSession.getAnswerEvalBeanDao().queryBeansById(planId);
			synchronized (this) {
				// Rechecked under the lock so that the first result stored wins and every caller
				// sees the same list.
				if(records == null) {
					records = recordsNew;
				}
			}
		}
		return records;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public synchronized void resetRecords() { records = null; }

	public StudyPlan() {
	}

	/**
	 * Convenient call for deleting this entity through its DAO. Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {throw new DaoException("Entity is detached from DAO context");}
		myDao.delete(this);
	}

	/**
	 * Convenient call for refreshing this entity through its DAO. Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {throw new DaoException("Entity is detached from DAO context");}
		myDao.refresh(this);
	}

	/**
	 * Convenient call for updating this entity through its DAO. Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {throw new DaoException("Entity is detached from DAO context");}
		myDao.update(this);
	}
}
