/*
 * Holds the SDK's dependency-injection components in one enum-wide instance and guards access to
 * the public managers. Callers get a configuration builder from `buildConfiguration` while the SDK
 * is not yet initialised, then call `createCmp`. That builds the four components and marks the SDK
 * initialised. Each manager getter throws until that has happened. The component getters do not
 * check, and they return null before `createCmp` has run.
 */
package com.nd.uc.account.internal.di;

import com.nd.uc.account.interfaces.IAccountManager;
import com.nd.uc.account.interfaces.IAuthenticationManager;
import com.nd.uc.account.interfaces.IOrgManager;
import com.nd.uc.account.interfaces.IOtherManager;
import com.nd.uc.account.interfaces.ISessionManager;
import com.nd.uc.account.interfaces.ITagManager;
import com.nd.uc.account.interfaces.SdkConfiguration;
import com.nd.uc.account.internal.NdUcConfigurationFactory;
import com.nd.uc.account.internal.bean.entity.AccountParams;
import com.nd.uc.account.internal.di.component.ApiRepositoryComponent;
import com.nd.uc.account.internal.di.component.ApiRepositoryComponentBuilder;
import com.nd.uc.account.internal.di.component.CommonComponent;
import com.nd.uc.account.internal.di.component.CommonComponentBuilder;
import com.nd.uc.account.internal.di.component.DatabaseComponent;
import com.nd.uc.account.internal.di.component.DatabaseComponentBuilder;
import com.nd.uc.account.internal.di.module.CommonModule;
import com.nd.uc.account.internal.di.module.CommonParamsModule;
import com.nd.uc.account.internal.di.module.ConfigModule;
import com.nd.uc.account.internal.di.module.NetworkModule;
import com.nd.uc.account.internal.di.module.TimeModule;

/**
 * [公用依赖管理][持有NdUcComponent]
 *
 */

public enum NdUcDagger {
    /**
     * The single enum constant acts as the process-wide holder, so every caller shares the same
     * components and initialised flag.
     */
    instance;

    private static final String TAG = NdUcDagger.class.getSimpleName();
    /**
     * False until `createCmp` finishes. It decides whether `buildConfiguration` is still allowed
     * and whether the manager getters may be used.
     */
    private        boolean mInited = false;

    private ApiRepositoryComponent mApiRepositoryCmp;
    private CommonComponent mCommonCmp;
    private DatabaseComponent mDatabaseCmp;
    private NdUcComponent mNdUcCmp;

    NdUcDagger() {
    }

    /**
     * Allowed only before initialisation. Once `createCmp` has run, asking for a new builder
     * throws `IllegalStateException`.
     */
    public SdkConfiguration.Builder buildConfiguration() {
        if (mInited) {
            throw new IllegalStateException("NdUcSdk has initialized!!!");
        }
        return NdUcConfigurationFactory.newBuilder();
    }

    /**
     * Builds all components from the given account parameters. Calling it again replaces all four
     * with new instances.
     */
    public void createCmp(AccountParams paramsInternal){
        mApiRepositoryCmp = ApiRepositoryComponentBuilder.builder().build();
        mNdUcCmp = NdUcComponentBuilder.builder().build();
        mDatabaseCmp = DatabaseComponentBuilder.builder().build();
        // `mNdUcCmp` must already exist here because the common component is given it as a
        // dependency. That is why it is built on the line above. The parameters feed both the
        // common-parameters module and, through their configuration, the config module.
        mCommonCmp = CommonComponentBuilder.builder().ndUcComponent(mNdUcCmp)
                .timeModule(new TimeModule())
                .commonModule(new CommonModule())
                .commonParamsModule(new CommonParamsModule(paramsInternal))
                .configModule(new ConfigModule(paramsInternal.getConfiguration()))
                .networkModule(new NetworkModule())
                .build();

        // Set only after every component is assigned, so a manager getter that passes its check
        // finds `mNdUcCmp` non-null.
        mInited = true;
    }

    /**
     * Returns the component without an initialisation check, so it is null if `createCmp` has not
     * been called.
     */
    public ApiRepositoryComponent getApiRepositoryCmp() {
        return mApiRepositoryCmp;
    }

    public CommonComponent getCommonCmp() {
        return mCommonCmp;
    }

    public DatabaseComponent getDatabaseCmp() {
        return mDatabaseCmp;
    }

    /**
     * This guard, and the same guard in the other manager getters, throws `IllegalStateException`
     * before `createCmp` has run. After that, the manager is obtained from `mNdUcCmp`.
     */
    public IAccountManager getIAccountManager() {
        if (!mInited) {
            throw new IllegalStateException("NdUcSdk is uninitialized!!!");
        }
        return mNdUcCmp.accountManager();
    }

    public IAuthenticationManager getIAuthenticationManager() {
        if (!mInited) {
            throw new IllegalStateException("NdUcSdk is uninitialized!!!");
        }
        return mNdUcCmp.authenticationManager();
    }

    public IOrgManager getIOrgManager() {
        if (!mInited) {
            throw new IllegalStateException("NdUcSdk is uninitialized!!!");
        }
        return mNdUcCmp.orgManager();
    }

    public IOtherManager getIOtherManager() {
        if (!mInited) {
            throw new IllegalStateException("NdUcSdk is uninitialized!!!");
        }
        return mNdUcCmp.otherManager();
    }

    public ISessionManager getISessionManager() {
        if (!mInited) {
            throw new IllegalStateException("NdUcSdk is uninitialized!!!");
        }
        return mNdUcCmp.sessionManager();
    }

    public ITagManager getITagManager() {
        if (!mInited) {
            throw new IllegalStateException("NdUcSdk is uninitialized!!!");
        }
        return mNdUcCmp.tagManager();
    }

    /**
     * Like the other component getters, this returns the current field without checking the
     * initialised flag.
     */
    public NdUcComponent getNdUcCmp() {
        return mNdUcCmp;
    }
}
