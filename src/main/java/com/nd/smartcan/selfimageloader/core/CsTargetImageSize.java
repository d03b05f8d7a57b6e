/*
 * Holds a target width and height for decoding, with a constructor that swaps the two for sideways
 * rotations. It can scale the size and convert it to the image library's ImageSize, and toString
 * renders it as width, "x", height, for example "640x480".
 */
package com.nd.smartcan.selfimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 标识目标大小类
 */
public class CsTargetImageSize {
    private static final String SEPARATOR = "x";
    private static final int TO_STRING_MAX_LENGHT = 9;
    private final int width;
    private final int height;

    private CsTargetImageSize mCsTargetImageSize;

    public CsTargetImageSize(int width, int height) {
        this.width = width;
        this.height = height;

        mCsTargetImageSize = this;
    }

    public CsTargetImageSize(int width, int height, int rotation) {
        // A rotation of 0 or 180 keeps the sides; 90, 270 or -90 swaps them, so (640, 480, 90)
        // becomes width 480 and height 640.
        if (rotation % 180 == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }

        mCsTargetImageSize = this;
    }

    public int getHeight() {
        return height;
    }

    public ImageSize getImageSize() {
        if (mCsTargetImageSize == null) {
            return null;
        }

        return new ImageSize(getWidth(), getHeight());
    }

    public int getWidth() {
        return width;
    }

    public CsTargetImageSize scale(float scale) {
        // The cast truncates toward zero: 641 scaled by 0.5 gives 320.
        return new CsTargetImageSize((int) (width * scale), (int) (height * scale));
    }

    public CsTargetImageSize scaleDown(int sampleSize) {
        // Integer division, so 641 with sampleSize 2 gives 320; a sampleSize of 0 throws
        // ArithmeticException.
        return new CsTargetImageSize(width / sampleSize, height / sampleSize);
    }

    @Override
    public String toString() {
        return new StringBuilder(TO_STRING_MAX_LENGHT).append(width).append(SEPARATOR).append(height).toString();
    }
}
