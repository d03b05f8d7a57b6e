package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * SmartCan 框架的应用级初始化：全局 Context 与默认 ORM 数据库；release 时释放数据库资源。
 */
public class AppDelegate {

    /**
     * @param application 应用
     * @param debug       调试模式（各调用方均为 false）
     */
    public AppDelegate(Application application, boolean debug) {
        AppContextUtils.init(application);
        OrmHandler.initialize(application);
    }

    /**
     * 释放框架占用的数据库资源。
     */
    public void release() {
        OrmHandler.releaseResource();
        OrmHandler.releaseResourceAll();
    }
}
