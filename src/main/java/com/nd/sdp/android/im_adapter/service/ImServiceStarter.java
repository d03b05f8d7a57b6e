package com.nd.sdp.android.im_adapter.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an IM service that the system refused to start from the background (API 26+): through
 * ForegroundService, which starts it in turn.
 */
public final class ImServiceStarter {
    private ImServiceStarter() {
    }

    public static void start(Context context, Intent intent) {
        ForegroundService.startForegroundCompat(context, intent);
    }
}
