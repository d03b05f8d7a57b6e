/*
 * Request body holding one flag that Jackson writes under the key subscribe. It is fixed in the
 * constructor, since the class has no setter.
 */
package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 预约/取消预约直播 请求：带上当前是否已预约，服务端切换为相反的状态
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointBroadcastReq extends MarsNetEntity {

    @JsonProperty("subscribe")
    private boolean subscribe;

    /**
     * Pass the state before the call: true asks the server to cancel, false to subscribe.
     */
    public AppointBroadcastReq(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean isSubscribe() {
        return subscribe;
    }
}
