/*
 * Process-wide singleton that stores one UCManagerConfiguration and forwards user and token calls
 * to the UCManagerBase it supplies. init must come first: every forwarding method reaches the
 * configuration through manager() and would throw NullPointerException before it.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 帐号管理入口：init 时给出配置，之后的调用都转给配置里的帐号实现。
 */
public final class UCManager {
    private static final UCManager INSTANCE = new UCManager();

    private UCManagerConfiguration configuration;

    private UCManager() {
    }

    public static UCManager getInstance() {
        // Created eagerly with the class, so no locking is needed to obtain it.
        return INSTANCE;
    }

    public synchronized void init(UCManagerConfiguration configuration) {
        this.configuration = configuration;
        // The configuration is stored before the implementation's init runs, so anything that init
        // calls back into here already sees it.
        configuration.getUcManagerInterface().init();
    }

    public UCManagerConfiguration getConfiguration() {
        return configuration;
    }

    private UCManagerBase manager() {
        // Looked up on each call rather than cached, so a later init takes effect immediately.
        return configuration.getUcManagerInterface();
    }

    public CurrentUser getCurrentUser() {
        return manager().getCurrentUser();
    }

    public long getCurrentUserId() {
        return manager().getCurrentUserId();
    }

    public User getUserById(long userId, String appId) throws DaoException {
        // The short form never forces a server fetch.
        return getUserById(userId, appId, false);
    }

    public User getUserById(long userId, String appId, boolean needFromServer) throws DaoException {
        return manager().getUserById(userId, appId, needFromServer);
    }

    public UCManagerProxy getUCManagerProxy() {
        return manager().getUCManagerProxy();
    }

    public String getMACContent(IRequestDelegate delegate, boolean update) {
        return manager().getMACContent(delegate, update);
    }

    public void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo platformLoginInfo,
                                            IThirdLoginParam thirdLoginParam) {
        manager().convertLoginResultToCurUser(result, platformLoginInfo, thirdLoginParam);
    }

    /**
     * 用户头像地址，由配置的头像实现给出。
     */
    public String getAvatarWithUid(long uid, String avatarId, int size) {
        // A configuration without an avatar implementation yields null rather than an error.
        if (configuration.getUcAvatar() == null) {
            return null;
        }
        return configuration.getUcAvatar().getAvatar(uid, avatarId, size);
    }
}
