/*
 * Wraps one ORMLite RuntimeExceptionDao and forwards each call to it. The constructor finds the
 * entity class from the subclass's generic superclass, registers it with the helper from
 * OrmHandler and keeps the returned dao. getDao exposes that dao to subclasses for queries not
 * covered here.
 */
package com.nd.smartcan.frame.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 本地 ORM 数据访问：实体类取自子类的泛型参数，表建在框架的默认数据库（OrmHandler）中。
 *
 * @param <T>  实体
 * @param <ID> 主键类型
 */
public class OrmDao<T, ID> {
    private final RuntimeExceptionDao<T, ID> mDao;

    @SuppressWarnings("unchecked")
    public OrmDao() {
        Type type = getClass().getGenericSuperclass();
        // Works only in a subclass that names a concrete type, such as class UserDao extends
        // OrmDao<User, Long>; a plain new OrmDao<User, Long>() has no parameterized superclass, so
        // this cast fails.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        mDao = OrmHandler.getOrmDatabaseHelper().registerOrmClass(entityClass);
    }

    protected RuntimeExceptionDao<T, ID> getDao() {
        return mDao;
    }

    public List<T> queryForAll() {
        return mDao.queryForAll();
    }

    public T queryForId(ID id) {
        return mDao.queryForId(id);
    }

    /**
     * 按字段值相等查询。
     */
    public List<T> query(Map<String, Object> fieldValues) {
        return mDao.queryForFieldValuesArgs(fieldValues);
    }

    /**
     * 按原始 SQL 查询实体。
     */
    public List<T> query(String rawSql) {
        try {
            return mDao.queryRaw(rawSql, mDao.getRawRowMapper()).getResults();
        } catch (java.sql.SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<T> query(String fieldName, Object value) {
        return mDao.queryForEq(fieldName, value);
    }

    public boolean insert(T data) {
        // create returns the number of rows inserted, so true means exactly one.
        return mDao.create(data) == 1;
    }

    /**
     * 批量插入；inTransaction 时在一个事务里完成。
     */
    public int insert(final java.util.Collection<T> datas, boolean inTransaction) throws java.sql.SQLException {
        try {
            if (!inTransaction) {
                return mDao.create(datas);
            }
            // callBatchTasks runs every create within one batch.
            return mDao.callBatchTasks(new java.util.concurrent.Callable<Integer>() {
                @Override
                public Integer call() {
                    return mDao.create(datas);
                }
            });
        } catch (RuntimeException e) {
            // RuntimeExceptionDao wraps SQLException in a RuntimeException; unwrapping it lets
            // callers handle the checked exception this method declares.
            if (e.getCause() instanceof java.sql.SQLException) {
                throw (java.sql.SQLException) e.getCause();
            }
            throw e;
        }
    }

    public boolean update(T data) {
        return mDao.update(data) == 1;
    }

    public boolean createOrUpdate(T data) {
        RuntimeExceptionDao.CreateOrUpdateStatus status = mDao.createOrUpdate(data);
        // True for either outcome; false only when the row was neither created nor updated.
        return status.isCreated() || status.isUpdated();
    }

    public boolean delete(ID id) {
        // False when no row had that id.
        return mDao.deleteById(id) == 1;
    }

    public int delete(java.util.Collection<T> datas) {
        return mDao.delete(datas);
    }

    public int executeRaw(String statement, String... arguments) {
        return mDao.executeRaw(statement, arguments);
    }
}
