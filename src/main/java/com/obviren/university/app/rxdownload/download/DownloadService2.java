/*
 * Retrofit streaming GET to an absolute URL that sends the given string as the RANGE header and
 * emits the response body.
 */
package com.obviren.university.app.rxdownload.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 *  描述: 下载服务类
 **/
public interface DownloadService2 {

    @Streaming //大文件需要加不然会OOM
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);

}
