package com.nd.smartcan.datatransfer.download;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.util.Map;

/**
 * 取下载地址的数据流。
 */
public interface IFileDownloader {
    ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> headers) throws Exception;
}
