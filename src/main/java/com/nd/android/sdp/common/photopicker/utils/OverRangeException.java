package com.nd.android.sdp.common.photopicker.utils;

/**
 * The selection already holds the most items allowed.
 */
public class OverRangeException extends Exception {
}
