/*
 * OkHttp interceptor that passes the request on unchanged and wraps the response body so that
 * reading it reports progress to the given listener.
 */
package com.obviren.university.app.rxdownload.download.down_load_listener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

  private DownloadListener listener;

  public ProgressInterceptor(DownloadListener listener) {
    this.listener = listener;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response originalResponse = chain.proceed(chain.request());
    return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
  }

}
