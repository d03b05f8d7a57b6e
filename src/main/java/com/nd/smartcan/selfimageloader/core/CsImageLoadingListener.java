/*
 * Callbacks for the course of one image load: its start, its progress as current and total
 * amounts, and its end as failure with a reason, completion with the bitmap, or cancellation.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.smartcan.selfimageloader.core.assist.CsFailReason;

/**
 * Told how the loading of an image goes.
 */
public interface CsImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingProgress(long current, long total);

    void onLoadingFailed(String imageUri, View view, CsFailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
