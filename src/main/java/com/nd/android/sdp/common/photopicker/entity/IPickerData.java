package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

/**
 * One picked (or previewed) image or video.
 */
public interface IPickerData extends Serializable {
    String getPath();

    MediaType getMediaType();
}
