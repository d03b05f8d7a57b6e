package com.nd.android.sdp.common.photopicker.utils;

/**
 * The selection already holds the most pictures allowed.
 */
public class PictureOverRangeException extends Exception {
}
