/*
 * Callback that receives the bytes written so far and the body's total length.
 */
package com.obviren.university.app.rxdownload.listener.upload;

public interface ProgressListener {
    void onProgress(long progress, long total);
}
