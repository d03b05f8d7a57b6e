/*
 * Static helpers that store and fetch AnnounceJsonBean rows, each creating a fresh
 * AnnounceJsonBeanOrmDao and querying by namespace and name. InsertOrUpdate merges a batch into
 * the table, getAnnounceJsonBean returns the first match, and updateVersionStatus copies a status
 * and fetch time onto a stored row. getAllLocalH5 lists the local-h5 rows. When several rows share
 * a namespace and name, only the first one the query returns is read or changed.
 */
package com.nd.smartcan.appfactory.Config.dao;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnnounceJsonBeanOrmDao extends OrmDao<AnnounceJsonBean, Integer> {

    private static final String TAG = "AnnounceJsonBeanOrmDao";

    /**
     * A matching row is replaced only when the new bean has a non-blank host, and the stored id
     * and updatetime are kept. A bean with a blank host leaves its row untouched, and a bean with
     * no match is inserted. A null query result or a null first row ends the whole loop, so the
     * beans after it are not processed.
     */
    public static void InsertOrUpdate(List<AnnounceJsonBean> announceJsonBeans){
        if(announceJsonBeans == null){
            return;
        }
        AnnounceJsonBeanOrmDao announceJsonBeanOrmDao = new AnnounceJsonBeanOrmDao();
        for(AnnounceJsonBean announceJsonBean:announceJsonBeans) {
            Map<String, Object> findMap = new HashMap<>();
            findMap.put(AnnounceJsonBean.NAMESPACE, announceJsonBean.getNamespace());
            findMap.put(AnnounceJsonBean.NAME, announceJsonBean.getName());
            List<AnnounceJsonBean> announceJsonBeanInDb =
                    announceJsonBeanOrmDao.query(findMap);
            if(announceJsonBeanInDb == null){
                return;
            }
            // 已存在记录时只更新第一条，不再插入
            Iterator<AnnounceJsonBean> iterator = announceJsonBeanInDb.iterator();
            if(iterator.hasNext()){
                AnnounceJsonBean announceJsonBeanTemp = iterator.next();
                if(announceJsonBeanTemp == null){
                    Logger.e("TAG", "announceJsonBean in db is null");
                    return;
                }
                if(announceJsonBean.getHost() != null
                        && announceJsonBean.getHost().trim().length() != 0){
                    // Reusing the stored id makes update overwrite that row. Copying updatetime
                    // keeps the stored fetch time instead of the new bean's empty default.
                    announceJsonBean.setId(announceJsonBeanTemp.getId());
                    announceJsonBean.setUpdatetime(announceJsonBeanTemp.getUpdatetime());
                    announceJsonBeanOrmDao.update(announceJsonBean);
                }
                continue;
            }
            announceJsonBeanOrmDao.insert(announceJsonBean);
        }
    }

    public static List<AnnounceJsonBean> getAllLocalH5(){
        AnnounceJsonBeanOrmDao announceJsonBeanOrmDao = new AnnounceJsonBeanOrmDao();
        // Matches rows whose type column equals "local-h5".
        List<AnnounceJsonBean> list = announceJsonBeanOrmDao.query(AnnounceJsonBean.TYPE, ComponentJsonBean.LOCAL_H5);
        return list;
    }

    /**
     * 根据nameSpace和name 获取AnnounceJsonBean。如果未找到，则返回null。
     */
    public static AnnounceJsonBean getAnnounceJsonBean(String nameSpace,
            String name){
        // Both parts of the key are required; a null in either returns null without touching the
        // database.
        if (nameSpace == null || name == null) {
            String message = "getAnnounceJsonBean时，namespace/ name 不能为空！";
            Logger.w(TAG, message);
            return null;
        }

        AnnounceJsonBeanOrmDao announceJsonBeanOrmDao = new AnnounceJsonBeanOrmDao();

        Map<String, Object> findMap = new HashMap<>();
        findMap.put(AnnounceJsonBean.NAMESPACE, nameSpace);
        findMap.put(AnnounceJsonBean.NAME, name);

        List<AnnounceJsonBean> list = announceJsonBeanOrmDao.query(findMap);
        if (list == null) {
            Logger.w(TAG, "getAnnounceJsonBean时，数据库中为该h5组件的记录:"
                    + nameSpace + "." + name);
            return null;
        } else {
            AnnounceJsonBean announceJsonBeanInDb;
            // Returns on the first element, so with duplicate rows only the first in query order
            // is used. An empty list falls through to null.
            for (AnnounceJsonBean announceJsonBeanTemp : list) {
                announceJsonBeanInDb = announceJsonBeanTemp;
                return announceJsonBeanInDb;
            }
        }
        return null;
    }

    /**
     * 更新数据库中的version_status
     * @param info info
     */
    public static void updateVersionStatus(AnnounceJsonBean info) {
        // info must not be null, because its namespace is read before any check.
        String nameSpace = info.getNamespace();
        String name = info.getName();
        if (nameSpace == null || name == null) {
            String message = "updateVersionStatus时，namespace/ name 不能为空！";
            Logger.w(TAG, message);
            return;
        }

        AnnounceJsonBeanOrmDao announceJsonBeanOrmDao = new AnnounceJsonBeanOrmDao();
        Map<String, Object> findMap = new HashMap<>();
        findMap.put(AnnounceJsonBean.NAMESPACE, nameSpace);
        findMap.put(AnnounceJsonBean.NAME, name);

        List<AnnounceJsonBean> list = announceJsonBeanOrmDao.query(findMap);
        if (list == null) {
            Logger.w(TAG, "updateVersionStatus时，查询数据库失败:" + nameSpace + "." + name);
            return;
        }

        Iterator<AnnounceJsonBean> iterator = list.iterator();
        if (iterator.hasNext()) {
            AnnounceJsonBean announceJsonBeanInDb = iterator.next();

            // Only version_status and updatetime are copied onto the stored row; its other columns
            // keep their stored values.
            announceJsonBeanInDb.setVersion_status(info.getVersion_status());
            announceJsonBeanInDb.setUpdatetime(info.getUpdatetime());
            announceJsonBeanOrmDao.update(announceJsonBeanInDb);
        } else {
            // With no stored row, the whole info bean is inserted as a new row.
            announceJsonBeanOrmDao.insert(info);
        }
    }

}
