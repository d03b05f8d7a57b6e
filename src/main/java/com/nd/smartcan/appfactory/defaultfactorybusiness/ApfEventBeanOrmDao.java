package com.nd.smartcan.appfactory.defaultfactorybusiness;

import com.nd.smartcan.frame.dao.OrmDao;

/**
 * 耗时事件表的数据库操作类
 */
public class ApfEventBeanOrmDao extends OrmDao<ApfEventBean, Integer> {
}
