package com.nd.social3.org.time;

import android.content.Context;
import android.os.SystemClock;

import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Date;

/**
 * The gap between the account server's clock and elapsedRealtime: the server time is the gap
 * plus elapsedRealtime. The server is asked once; until it answers the device clock stands in.
 */
public final class ServerTimeManager {
    private static ServerTimeManager sInstance;
    private boolean mSynced;
    private long mGap;

    private ServerTimeManager() {
    }

    public static synchronized ServerTimeManager instance(Context context) {
        if (sInstance == null) {
            sInstance = new ServerTimeManager();
        }
        return sInstance;
    }

    public synchronized long getGap() {
        if (!mSynced) {
            try {
                Date serverTime = new ClientResource("${UCBaseUrl}server/time")
                        .get(new GetServerTimeResult.GetServerTimeConverter());
                mGap = serverTime.getTime() - SystemClock.elapsedRealtime();
                mSynced = true;
            } catch (ResourceException e) {
                return System.currentTimeMillis() - SystemClock.elapsedRealtime();
            }
        }
        return mGap;
    }
}
