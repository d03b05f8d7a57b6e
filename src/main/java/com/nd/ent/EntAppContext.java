/*
 * Supplies the application Context process-wide through one enum instance, which fetches it lazily
 * from AppFactory and caches it. It exposes that Context to Dagger as a singleton binding under
 * the AppContext qualifier, and isAppDebuggable reads the debuggable flag from the same context.
 */
package com.nd.ent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import androidx.annotation.NonNull;

import com.nd.smartcan.appfactory.AppFactory;

import dagger.Module;
import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;
import javax.inject.Singleton;

public enum EntAppContext {
    @SuppressLint("StaticFieldLeak") instance;

    private Context mContext;

    /**
     * A null context counts as debuggable, so the method returns true instead of failing.
     */
    public static boolean isAppDebuggable() {
        Context context = instance.getAppContext();
        if (context == null)
            return true;

        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @NonNull
    public synchronized Context getAppContext() {
        if (mContext == null) {
            mContext = AppFactory.instance().getIApfApplication().getApplicationContext();
        }
        return mContext;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Qualifier
    public @interface AppContext {
    }

    @Module
    public static final class AppContextModule {
        @AppContext
        @Provides
        @Singleton
        public Context provideAppContext() {
            return EntAppContext.instance.getAppContext();
        }
    }
}
