/*
 * Adapts the image library's loading callbacks to a CsImageLoadingListener given at construction.
 * Each callback forwards its arguments when that listener is set and does nothing when it is null.
 * A failure is first converted into a CsFailReason: four known fail types map one-to-one, any
 * other type becomes UNKNOWN, and the cause is kept.
 */
package com.nd.smartcan.selfimageloader.core.adaptation;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.smartcan.selfimageloader.core.CsImageLoadingListener;
import com.nd.smartcan.selfimageloader.core.assist.CsFailReason;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 实现ImageLoader自定义图片加载监听器的引用实现
 */
public final class ImageLoadingListenerImp implements ImageLoadingListener {
    /**
     * May be null; every callback checks it before forwarding, so a null listener makes this
     * adapter a no-op.
     */
    private CsImageLoadingListener mCsLis = null;

    public ImageLoadingListenerImp(CsImageLoadingListener csImageLoadingListener) {
        mCsLis = csImageLoadingListener;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (mCsLis != null) {
            mCsLis.onLoadingCancelled(imageUri, view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (mCsLis != null) {
            mCsLis.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (mCsLis != null) {
            // Stays null when the library gives no FailReason, so the listener then receives a
            // null reason.
            CsFailReason csFailReason = null;
            if (null != failReason) {
                // Default for any type not matched by the four branches below, so a new or
                // unmapped library type still reports as UNKNOWN.
                CsFailReason.CsFailType failType = CsFailReason.CsFailType.UNKNOWN;
                if (failReason.getType().equals(FailReason.FailType.DECODING_ERROR)) {
                    failType = CsFailReason.CsFailType.DECODING_ERROR;
                } else if (failReason.getType().equals(FailReason.FailType.IO_ERROR)) {
                    failType = CsFailReason.CsFailType.IO_ERROR;
                } else if (failReason.getType().equals(FailReason.FailType.NETWORK_DENIED)) {
                    failType = CsFailReason.CsFailType.NETWORK_DENIED;
                } else if (failReason.getType().equals(FailReason.FailType.OUT_OF_MEMORY)) {
                    failType = CsFailReason.CsFailType.OUT_OF_MEMORY;
                }
                csFailReason = new CsFailReason(failType, failReason.getCause());
            }
            mCsLis.onLoadingFailed(imageUri, view, csFailReason);
        }
    }

    /**
     * Passes current and total through as given, with no check that current stays within total.
     */
    public void onLoadingProgress(long current, long total) {
        if (mCsLis != null) {
            mCsLis.onLoadingProgress(current, total);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (mCsLis != null) {
            mCsLis.onLoadingStarted(imageUri, view);
        }
    }
}
