package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 预约/取消预约直播 返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class AppointBroadcastResp extends MarsNetEntity {
}
