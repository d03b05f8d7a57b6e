/*
 * Maps the reply that tells whether recordings exist, as a public list of ReplayEntity items that
 * stays null when absent.
 */
package com.nd.smartcan.live.bean.response;

import androidx.annotation.Keep;

import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取录播是否存在接口返回实体类
 *
 */
@Keep
 public  class GetReplayExistResp extends MarsNetEntity implements Serializable {

    public List<ReplayEntity> items ;
}
