package com.nd.smartcan.live.bean.request;

import androidx.annotation.Keep;

import com.nd.smartcan.live.dao.commom.MarsNetEntity;

/**
 * 清空观看记录 请求（无请求体）
 */
@Keep
public class LiveHistroyListSingleDeleteReq extends MarsNetEntity {
}
