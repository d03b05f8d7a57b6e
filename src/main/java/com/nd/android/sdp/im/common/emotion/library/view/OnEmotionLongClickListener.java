package com.nd.android.sdp.im.common.emotion.library.view;

import android.view.View;

/**
 * Told when a long press on an emotion starts and ends (to show and hide its preview).
 */
public interface OnEmotionLongClickListener {
    void onLongClickStart(View view);

    void onLongClickEnd(View view);
}
