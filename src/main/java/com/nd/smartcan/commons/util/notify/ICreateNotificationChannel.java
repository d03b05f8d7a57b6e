package com.nd.smartcan.commons.util.notify;

import android.content.Context;

/**
 * Makes one notification channel, again when asked (after a language change).
 */
public interface ICreateNotificationChannel {
    String getChannelId();

    void recreateNotificationChannel(Context context);
}
