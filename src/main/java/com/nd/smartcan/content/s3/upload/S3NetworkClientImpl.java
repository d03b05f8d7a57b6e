package com.nd.smartcan.content.s3.upload;

import com.nd.android.smartcan.network.NetworkClientOkImpl;

/**
 * 向 S3 存储发上传请求的客户端（经 OkHttp）。
 */
class S3NetworkClientImpl extends NetworkClientOkImpl {
}
