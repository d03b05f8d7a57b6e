/*
 * Carries the server reply to an application form submission; getAid is its only accessor and
 * returns the aid read from that reply.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.Serializable;

/**
 *
 * 报名表单提交返回实体
 *
 */
@Keep
public class ApplySubmitResp extends MarsNetEntity implements Serializable {

    private String aid;

    public String getAid() {
        return aid;
    }
}
