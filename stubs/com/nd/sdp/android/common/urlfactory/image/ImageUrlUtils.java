// Stand-in for the SDP common image URL factory (com.nd.sdp.android.common.urlfactory.image), not
// served on Maven: the size and format parts of an image address (UCAvatarImpl's avatar URL).
package com.nd.sdp.android.common.urlfactory.image;

public final class ImageUrlUtils {
    /** The sizes (px) the image service serves. */
    private static final int[] SIZES = {80, 120, 160, 240, 320, 480, 640, 960};

    private ImageUrlUtils() {
    }

    /** The smallest served size not below the wanted one; the largest when the wanted one is bigger. */
    public static int getSize(int size) {
        for (int served : SIZES) {
            if (served >= size) {
                return served;
            }
        }
        return SIZES[SIZES.length - 1];
    }

    /** The image format asked for. */
    public static String getExt() {
        return "jpg";
    }
}
