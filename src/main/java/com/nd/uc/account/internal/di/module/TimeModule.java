/*
 * Provides a corrected current time in milliseconds. On the first successful call it records the
 * offset between the server time and the device's uptime clock. Later calls add that offset to
 * `SystemClock.elapsedRealtime()`, so changes to the device wall clock do not affect them. The
 * offset is stored in the module instance, and the provider is synchronized.
 */
package com.nd.uc.account.internal.di.module;

import android.os.SystemClock;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.ServerTimeProvider;
import com.nd.uc.account.internal.util.Logger2;

import dagger.Module;
import dagger.Provides;

import javax.inject.Qualifier;

@Module
public class TimeModule {
    private static final String TAG = TimeModule.class.getSimpleName();
    /**
     * Both fields belong to this module instance, so a new `TimeModule` starts unsynced and asks
     * the server again.
     */
    private boolean synced;
    private long timeOffset;
    public TimeModule() {
    }

    /**
     * [获取当前时间] <br/>
     * 因为服务器时间跟手机时间可能很大差异(尤其是山寨机)。本地的时间不可用，此时在登录前的时间获取需要与服务器同步。
     * @return {@link FixedTime}
     */
    @Provides
    @FixedTime
    synchronized long provideFixedTime(ServerTimeProvider serverTimeProvider) {
        // For example, if the server returns 1,000,000 while the uptime is 400,000, the offset is
        // 600,000. A later call at uptime 405,000 then returns 1,005,000.
        if (synced){
            return timeOffset + SystemClock.elapsedRealtime();
        }else {
            try {
                long serverTime = serverTimeProvider.getServerTime();
                timeOffset =  serverTime - SystemClock.elapsedRealtime();
                synced = true;
                return serverTime;
            } catch (NdUcSdkException e) {
                Logger2.e(TAG, e.getMessage());
                // On failure the local wall clock is returned and `synced` stays false, so the
                // next call asks the server again.
                return System.currentTimeMillis();
            }
        }
    }

    /**系统修正时间*/
    @Qualifier
    public @interface FixedTime {
    }
}
