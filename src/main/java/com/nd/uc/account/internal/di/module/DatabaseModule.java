/*
 * Provides three separate singleton `DataStore` instances: full data, incremental data and the
 * logged-in account. Each is told apart by its qualifier, so injecting with the wrong qualifier
 * yields a different store.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.uc.account.internal.store.DataStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * Database(数据库）模块
 */
@Module
public class DatabaseModule {
    public DatabaseModule() {
    }

    /**
     * The `Singleton` scope gives one instance per qualifier within the scoped component, rather
     * than a new store per injection.
     */
    @Provides
    @FullData
    @Singleton
    DataStore provideFullData() {
        return new DataStore();
    }

    @Provides
    @IncreaseData
    @Singleton
    DataStore provideIncreaseData() {
        return new DataStore();
    }

    @Provides
    @LoginAccount
    @Singleton
    DataStore provideLoginAccount() {
        return new DataStore();
    }

    /**全量更新数据集合*/
    @Qualifier
    public @interface FullData {
    }
    /**增量更新数据集合*/
    @Qualifier
    public @interface IncreaseData {
    }

    /**内部登录用户信息*/
    @Qualifier
    public @interface LoginAccount {}
}
