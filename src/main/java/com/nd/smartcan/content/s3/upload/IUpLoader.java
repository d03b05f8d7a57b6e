/*
 * Uploads to S3-style storage, either as one object or in parts. completeMultipartUpload takes the
 * upload id together with the list of part ETags, and it is the only method here that declares a
 * checked exception.
 */
package com.nd.smartcan.content.s3.upload;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * S3 协议的上传：整个对象上传，或分块上传（开始、逐块上传、合并）；各参数表来自内容服务给的令牌。
 */
public interface IUpLoader {
    String getTokenParams(int type);

    String initiateMultipartUpload(Map<String, Object> publicTokenParams);

    String multipartUploadPartByStream(Map<String, Object> privateTokenParams, String partNum, InputStream input, Long readLen);

    String multipartUploadPartByFile(Map<String, Object> privateTokenParams, String partNum, File file);

    String putObject(Map<String, Object> publicMap, File fp);

    void completeMultipartUpload(Map<String, Object> publicTokenParams, String uploadId, ArrayList<String> partETag) throws Exception;

    String putObject(Map<String, Object> putMap, InputStream inStream, Long fileSize);
}
