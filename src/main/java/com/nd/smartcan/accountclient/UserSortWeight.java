package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.User;

/**
 * 用户搜索结果的排序基类：权重高的用户排在前面。
 */
public abstract class UserSortWeight {

    /**
     * @param user     用户
     * @param sortKey  排序字段
     * @param variable 可变参数
     * @return 该用户的权重
     */
    public abstract int sortWeight(User user, String sortKey, String variable);
}
