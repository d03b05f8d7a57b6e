/*
 * Storage contract for the logged-in user: read it, save it, and delete it by user id.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCOCurrentUser;

/**
 * 当前用户的存取：登录后保存，启动时取回，退出时删除。
 */
public interface CurrentUserDao {
    UCOCurrentUser get();

    void save(UCOCurrentUser user);

    void delete(long userId);
}
