package com.nd.android.sdp.common.photopicker.utils;

/**
 * The selection already holds the most videos allowed.
 */
public class VideoOverRangeException extends Exception {
}
