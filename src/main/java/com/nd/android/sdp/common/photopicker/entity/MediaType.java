/*
 * The kind of item that IPickerData.getMediaType reports.
 */
package com.nd.android.sdp.common.photopicker.entity;

public enum MediaType {
    IMAGE,
    VIDEO
}
