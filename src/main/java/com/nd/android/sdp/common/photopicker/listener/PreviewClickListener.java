package com.nd.android.sdp.common.photopicker.listener;

import android.view.View;

/**
 * A grid image tapped: its adapter position, and whether the grid starts with the camera cell.
 */
public interface PreviewClickListener {
    void onClick(View v, int position, boolean isCamera);
}
