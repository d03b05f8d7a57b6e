/*
 * Enum singleton that builds one Dagger component when the enum class initializes; getOrgCmp
 * exposes it and getIOrgManager forwards to it.
 */
package com.nd.social3.org.internal.di;

import com.nd.social3.org.OrgManager;

/**
 * 使用枚举实现单例
 */
public enum OrgDagger {
    instance;

    private final OrgDaggerComponent mOrgCmp;

    OrgDagger() {
        mOrgCmp = DaggerOrgComponent.create();
    }

    public OrgManager getIOrgManager() {
        return mOrgCmp.getOrgManager();
    }

    public OrgDaggerComponent getOrgCmp() {
        return mOrgCmp;
    }
}
