/*
 * Body of a background job, run with or without a parameter map, that returns its result.
 */
package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * 后台任务的执行体：参数为任务参数，返回执行结果。
 */
public interface IActionInterface {
    Object doAction();

    Object doAction(Map<String, Object> param);
}
