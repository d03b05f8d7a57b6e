/*
 * Holds resumable multipart upload state that multipartUpload serializes to JSON in
 * SharedPreferences: the upload id, the init token, and the ETags of stored chunks.
 */
package com.nd.smartcan.content.upload.adapter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.s3.model.S3UpLoadToken;

import java.util.ArrayList;

public class S3PlatformUploadStatus {
	
	private static final String KEY_UPLOAD_ID = "upload_id";
	
	@JsonProperty(KEY_UPLOAD_ID)
	private String upload_id = null;
	private static final String KEY_INIT_TOKEN = "init_token";
	@JsonProperty(KEY_INIT_TOKEN)
	private S3UpLoadToken init_token = null;
	private static final String KEY_ETAGS = "etags";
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
