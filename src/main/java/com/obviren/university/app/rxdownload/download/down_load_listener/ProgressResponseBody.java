/*
 * Response body that delegates type, length and bytes to the wrapped body, counting bytes as they
 * are read and reporting each read to a DownloadListener.
 */
package com.obviren.university.app.rxdownload.download.down_load_listener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

  private ResponseBody responseBody;
  private DownloadListener listener;
  private BufferedSource cachedSource;


  public ProgressResponseBody(ResponseBody responseBody, DownloadListener listener) {
    this.responseBody = responseBody;
    this.listener = listener;
  }

  private Source wrapSource(Source source) {
    return new ForwardingSource(source) {

      long totalBytesRead = 0L;

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);

        // A read of -1 marks end of stream: it adds nothing to the total and is the only call
        // reported with isCompleted true. The total passed may be -1 when the length is unknown.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        if (listener != null) {
          listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
        }
        return bytesRead;
      }
    };
  }

  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  @Override
  public BufferedSource source() {
    // Caching keeps one counting wrapper, so repeated source() calls continue the same running
    // total instead of restarting at zero.
    if (cachedSource == null) {
      cachedSource = Okio.buffer(wrapSource(responseBody.source()));
    }
    return cachedSource;
  }
}
