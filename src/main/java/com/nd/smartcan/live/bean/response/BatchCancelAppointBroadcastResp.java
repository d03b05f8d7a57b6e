package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 批量取消预约 返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class BatchCancelAppointBroadcastResp extends MarsNetEntity {
}
