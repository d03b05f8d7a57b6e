/*
 * Callback receiving bytes read so far, the total size, and whether the stream ended.
 */
package com.obviren.university.app.rxdownload.download.down_load_listener;

public interface DownloadListener {
  void onProgress(long currentBytes, long totalBytes, boolean isCompleted);
}
