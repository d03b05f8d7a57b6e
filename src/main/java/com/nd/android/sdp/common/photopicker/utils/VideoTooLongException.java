package com.nd.android.sdp.common.photopicker.utils;

/**
 * The video is longer than the picker allows.
 */
public class VideoTooLongException extends Exception {
}
