/*
 * Request body for the upload-token call, sent as JSON with the keys dentry_id, token_type, path
 * and params. It subclasses the response type but keeps its own path field, and overrides getPath
 * and setPath so they act on the request's value rather than the inherited one.
 */
package com.nd.smartcan.live.cs.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.cs.response.GetAuthUploadResp;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class GetAuthUploadRequest extends GetAuthUploadResp{

    /**
     * Field initializers run before this body, so the given type always replaces the "upload"
     * default; path and params keep their defaults until their setters run.
     */
    public GetAuthUploadRequest(String type){
        this.token_type = type;
    }



    @JsonProperty("dentry_id")
    private String dentry_id;//目标文件夹索引
    @JsonProperty("token_type")
    private String token_type = "upload";//使用场景(用于匹配策略, 留空则使用默认策略)
    @JsonProperty("path")
    private String path = "/broadcast";//资源所在目录, 请输入完整路径(例如/schedule/attachment)
    @JsonProperty("params")
    private String params = "";//附加参数，主要用于针对不同场景下需传入的特殊处理参数

    public String getDentry_id() {
        return dentry_id;
    }

    public String getParams() {
        return params;
    }
    @Override
    public String getPath() {
        return path;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public void setParams(String params) {
        this.params = params;
    }
    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
