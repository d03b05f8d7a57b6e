package com.nd.android.sdp.common.photopicker.utils;

/**
 * The file is larger than one upload can carry.
 */
public class FileTooBigException extends Exception {
}
