/*
 * Holds the progress of a multipart S3 upload in a form Jackson can read and write: the upload id,
 * the token from the initiate step, and the list of part ETags, all of them null until set.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;

import java.util.ArrayList;

/**
 * S3上传任务的状态
 */
public class S3UploadStatus {

    private static final String KEY_UPLOAD_ID = "upload_id";
    private static final String KEY_INIT_TOKEN = "init_token";
    private static final String KEY_ETAGS = "etags";

    @JsonProperty(KEY_UPLOAD_ID)
    private String upload_id = null;
    @JsonProperty(KEY_INIT_TOKEN)
    private S3UpLoadToken init_token = null;
    @JsonProperty(KEY_ETAGS)
    private ArrayList<String> etags = null;

    public ArrayList<String> getEtags() {
        return etags;
    }

    public S3UpLoadToken getInit_token() {
        return init_token;
    }

    public String getUpload_id() {
        return upload_id;
    }

    /**
     * The list is stored by reference as given, so later changes to it by the caller show up here.
     */
    public void setEtags(ArrayList<String> etags) {
        this.etags = etags;
    }

    public void setInit_token(S3UpLoadToken init_token) {
        this.init_token = init_token;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

}
