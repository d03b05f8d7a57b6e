/*
 * Jackson-bound reply that says where an object storage upload goes: the target entry, its inode,
 * its parent and its path, plus a nested block of request parameters. Unknown JSON keys are
 * skipped at both levels, so extra fields in the reply do not break binding.
 */
package com.nd.smartcan.content.s3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * 内容服务给出的对象存储上传凭证：目标目录项与上传参数（地址、主机、令牌、日期、对象名）。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class S3UpLoadToken {
    @JsonProperty("dentry_id")
    public UUID mDentryId;
    @JsonProperty("inode_id")
    public UUID mINodeId;
    @JsonProperty("parent_id")
    public UUID mParentId;
    @JsonProperty("path")
    public String mPath;
    /**
     * Stays null when the reply has no upload_params key.
     */
    @JsonProperty("upload_params")
    public UpLoadParams mUpLoadParams;

    /**
     * 上传请求的参数。
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UpLoadParams {
        /**
         * Jackson fills these private fields from their JsonProperty names, and code reads them
         * back only through the getters.
         */
        @JsonProperty("upload_url")
        private String mUploadUrl;
        @JsonProperty("upload_host")
        private String mUploadHost;
        @JsonProperty("upload_token")
        private String mUploadToken;
        @JsonProperty("upload_date")
        private String mUploadDate;
        @JsonProperty("object_name")
        private String mObjectName;

        public String getmUploadUrl() { return mUploadUrl; }
        public String getmUploadHost() { return mUploadHost; }
        public String getmUploadToken() { return mUploadToken; }
        public String getmUploadDate() { return mUploadDate; }
        public String getmObjectName() { return mObjectName; }
    }
}
