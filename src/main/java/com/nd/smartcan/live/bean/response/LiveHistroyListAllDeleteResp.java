package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 清空回放观看记录 返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveHistroyListAllDeleteResp extends MarsNetEntity {
}
