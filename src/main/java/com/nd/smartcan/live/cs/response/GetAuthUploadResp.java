/*
 * Holds the reply of the upload-token call, mapped from JSON with unknown keys ignored.
 * getTokenInfo copies the token fields into the TokenInfo the content base expects, and
 * returnServiceName derives a service name from the path.
 */
package com.nd.smartcan.live.cs.response;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class GetAuthUploadResp extends MarsNetEntity implements Serializable {

    @JsonProperty("date_time")
    private String date_time;  //更新时间/最后验证时间
    @JsonProperty("error_info")
    private String error_info;  //授权附加信息, 错误返回时有具体错误信息
    @JsonProperty("expire_at")
    private String expire_at;  //此次生成token的截止有效期
    @JsonProperty("path")
    private String path;  //目标路径（例如： /broadcast/xx.mp4 ）
    @JsonProperty("policy")
    private String policy;  //此次生成token的上传上下文环境
    @JsonProperty("token")
    private String token;  //生成的token信息

    public String getDate_time() {
        return date_time;
    }

    public String getError_info() {
        return error_info;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public String getPath() {
        return path;
    }

    public String getPolicy() {
        return policy;
    }

    public String getToken() {
        return token;
    }

    /**
     * Builds a new TokenInfo on each call from error_info, date_time, token, policy and expire_at;
     * path is not carried over.
     */
    public TokenInfo getTokenInfo(){
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.errorInfo = error_info;
        tokenInfo.dateTime = date_time;
        tokenInfo.token = token;
        tokenInfo.policy = policy;
        tokenInfo.expireAt = expire_at;
        return tokenInfo;
    }


    @JsonIgnore
    public String returnServiceName(){
        if(TextUtils.isEmpty(path)) {
            getClass().getName();
            return "";
        }
        String[] ss = path.split("/");
        if(ss.length>1){
            return ss[1];
        }else {
            return path;
        }
    }



    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
