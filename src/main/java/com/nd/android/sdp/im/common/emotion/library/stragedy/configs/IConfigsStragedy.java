package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

/**
 * Lists the emotion package configs of one source.
 */
public interface IConfigsStragedy {
    String[] getConfigs(Context context);
}
