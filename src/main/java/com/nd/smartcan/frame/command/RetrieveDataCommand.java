/*
 * Pull-style command that delivers its data itself through a callback object supplied by the
 * caller.
 */
package com.nd.smartcan.frame.command;

import java.util.Map;

/**
 * 数据拉取命令: 结果交给调用方提供的回调对象
 */
public interface RetrieveDataCommand<T> {
    void retrieve(T callback, Map<String, Object> params, boolean needObserver);
}
