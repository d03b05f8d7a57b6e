/*
 * Wraps any object together with a module name so it can be registered where an IJsModule is
 * expected. getWantRegisterModule hands the wrapped object back as given.
 */
package com.nd.smartcan.appfactory.script.common;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 把任意对象以给定的名字注册为 js 模块
 */
public class AdapterJsModule implements IJsModule {
    private final String mEntryName;
    private final Object mWantRegisterModule;

    public AdapterJsModule(String entryName, Object wantRegisterModule) {
        mEntryName = entryName;
        mWantRegisterModule = wantRegisterModule;
    }

    @Override
    public String getEntryName() {
        return mEntryName;
    }

    public Object getWantRegisterModule() {
        return mWantRegisterModule;
    }
}
